package wheel;

/**
 * The run of item indexes a wheel shows: count items from first on.
 */
public class ItemsRange
{
	public int first;
	public int count;

	public ItemsRange(int first, int count)
	{
		this.first = first;
		this.count = count;
	}
}
