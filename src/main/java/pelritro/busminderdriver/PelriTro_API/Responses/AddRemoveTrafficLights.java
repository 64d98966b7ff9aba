package pelritro.busminderdriver.PelriTro_API.Responses;

import json.JsonName;

/**
 * Sync delta: traffic lights to add in full, and ids to remove.
 */
public class AddRemoveTrafficLights {

	@JsonName("Add")
	private TrafficLights[] add;

	@JsonName("Remove")
	private int[] remove;

	public TrafficLights[] getAdd()
	{
		return add;
	}

	public int[] getRemove()
	{
		return remove;
	}
}
