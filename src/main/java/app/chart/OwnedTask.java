package app.chart;

/**
 * The OwnedTask subscribes its settings and params on the 'owner' when
 * executed.
 */
public final class OwnedTask implements Listener
{

	public OwnedTask(EventBus2 owner, EventType2 settings, Listener3 params)
	{
		this.owner = owner;
		this.settings = settings;
		this.params = params;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void execute()
	{
		owner.subscribe(settings, null, params);
	}

	public final EventBus2 owner;
	
	public final EventType2 settings;
	
	public final Listener3 params;
}
