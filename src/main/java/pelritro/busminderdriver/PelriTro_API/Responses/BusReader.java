/*
 * Read-only reader description with an integer id and the MAC address and type as strings, read
 * from Id, MacAddress and ReaderType.
 */
package pelritro.busminderdriver.PelriTro_API.Responses;

import com.google.gson.annotations.SerializedName;

public class BusReader {

	@SerializedName("Id")
	private int id;

	@SerializedName("MacAddress")
	private String macAddress;

	@SerializedName("ReaderType")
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
