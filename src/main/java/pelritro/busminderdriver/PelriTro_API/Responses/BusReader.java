package pelritro.busminderdriver.PelriTro_API.Responses;

import json.JsonName;

/**
 * Reader fitted to the bus, identified by id, MAC address and a reader type string.
 */
public class BusReader {

	@JsonName("Id")
	private int id;

	@JsonName("MacAddress")
	private String macAddress;

	@JsonName("ReaderType")
	private String readerType;

	public int getId()
	{
		return id;
	}

	public String getMacAddress()
	{
		return macAddress;
	}

	public String getReaderType()
	{
		return readerType;
	}
}
