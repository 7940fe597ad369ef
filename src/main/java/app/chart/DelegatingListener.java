/*
 * Forwards each client callback to whatever delegate holds, but only when that object is a
 * ClientListener, so a null or non-listener delegate drops events. It also keeps a key set in
 * data: onInfoKey fills it, hasKey reads it and clearData empties it. On order data it hands
 * itself back to a ListenerRegistry held in todayDate. All four fields are plain Objects, so each
 * use checks the runtime type, and the constructor chosen decides which of these branches can
 * fire.
 */
package app.chart;

import java.util.Date;
import java.util.HashMap;

import client.ClientContext;
import client.ClientListener;
import client.InfoItem;
import client.OrderData;
import registry.ListenerRegistry;
import registry.RegisteredListener;
import settings.SettingsListener;

/**
 * The <code>DelegatingListener</code> is a delegation based implementation of
 * the client listener interface. It forwards the events it receives to a
 * delegate listener, if one is set.
 */
public class DelegatingListener implements ClientListener, SettingsListener, RegisteredListener
{

	/**
	 * Stores a Date in data, algoID in algoID, the todayDate string in delegate and algoRealName
	 * in todayDate. None of these is a ClientListener, HashMap or ListenerRegistry, so nothing is
	 * forwarded, recorded or released until setDelegate or another assignment replaces them.
	 */
	public DelegatingListener(String algoID, String todayDate, String algoRealName,
			String serverTime)
	{
		// serverTime is read as milliseconds after its carriage returns are removed, so "12345\r"
		// becomes 12345. A null or non-numeric value throws before any field is set.
		this.data = new Date(Long.parseLong(serverTime.replace("\r", "")));
		this.algoID = algoID;
		this.delegate = todayDate;
		this.todayDate = algoRealName;
	}

	/**
	 * Creates a new <code>DelegatingListener</code> without a delegate.
	 * 
	 * @param eventBus
	 *            the event bus
	 * @param settings
	 *            the event type
	 * @param listener
	 *            the listener
	 */
	public DelegatingListener(EventBus2 eventBus, EventType2 settings, Listener3 listener)
	{
		this.data = eventBus;
		this.algoID = settings;
		this.delegate = null;
		this.todayDate = listener;
	}

	/**
	 * Creates a new <code>DelegatingListener</code> without a delegate.
	 * 
	 * @param listenerOwner
	 *            The owner of this listener
	 */
	public DelegatingListener(ListenerRegistry listenerOwner)
	{
		// algoID and delegate keep their default null. The null data lets the first onInfoKey
		// create the key map, and the registry in todayDate lets onOrderData release this
		// listener.
		this.data = null;
		this.todayDate = listenerOwner;
	}

	/**
	 * Sets the delegate to the specified listener.
	 * 
	 * @param listener
	 *            The listener that should receive callbacks.
	 */
	@Override
	public void setDelegate(ClientListener listener)
	{
		// The new delegate applies from the next callback on, and null turns forwarding off
		// because every forward checks instanceof first.
		delegate = listener;
	}

	/**
	 * Sets the settings listener.
	 * 
	 * @param paramSettingsListener
	 *            The settings listener.
	 */
	@Override
	public void setSettingsListener(SettingsListener paramSettingsListener)
	{
		algoID = paramSettingsListener;
	}

	/**
	 * Removes all currently stored keys.
	 */
	public void clearData()
	{
		// Only a HashMap is cleared. Any other value in data, such as the Date from the string
		// constructor, is left in place.
		if (data instanceof HashMap && !((HashMap) data).isEmpty())
		{
			((HashMap) data).clear();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onSymbolCurrency(String symbol, String currency, ClientContext context)
	{
		if (delegate instanceof ClientListener)
			((ClientListener) delegate).onSymbolCurrency(symbol, currency, context);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onMessageId(short newMessageId, ClientContext context)
	{
		if (delegate instanceof ClientListener)
			((ClientListener) delegate).onMessageId(newMessageId, context);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onOrderData(OrderData orderData, ClientContext context)
	{
		// The listener releases itself to its registry before forwarding, so the registry is told
		// even when no delegate is set, and this repeats on every order-data event.
		if (todayDate instanceof ListenerRegistry)
			((ListenerRegistry) todayDate).release(this);

		if (delegate instanceof ClientListener)
			((ClientListener) delegate).onOrderData(orderData, context);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onCurrency(String currency, ClientContext context)
	{
		if (delegate instanceof ClientListener)
			((ClientListener) delegate).onCurrency(currency, context);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onReset(ClientContext context)
	{
		if (delegate instanceof ClientListener)
			((ClientListener) delegate).onReset(context);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onCurrencyInfo(String currency, InfoItem infoType, ClientContext context)
	{
		if (delegate instanceof ClientListener)
			((ClientListener) delegate).onCurrencyInfo(currency, infoType, context);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onRefresh(ClientContext context)
	{
		if (delegate instanceof ClientListener)
			((ClientListener) delegate).onRefresh(context);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onSymbolMessage(String symbol, String message, ClientContext context)
	{
		if (delegate instanceof ClientListener)
			((ClientListener) delegate).onSymbolMessage(symbol, message, context);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onComplete(ClientContext context)
	{
		if (delegate instanceof ClientListener)
			((ClientListener) delegate).onComplete(context);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onMessage(String message, ClientContext context)
	{
		if (delegate instanceof ClientListener)
			((ClientListener) delegate).onMessage(message, context);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onInfo(InfoItem infoMessage, ClientContext context)
	{
		if (delegate instanceof ClientListener)
			((ClientListener) delegate).onInfo(infoMessage, context);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onNamedInfo(String messageName, InfoItem infoType, ClientContext context)
	{
		if (delegate instanceof ClientListener)
			((ClientListener) delegate).onNamedInfo(messageName, infoType, context);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onInfoValue(String key, InfoItem container, String possibleValues,
			ClientContext context)
	{
		if (delegate instanceof ClientListener)
			((ClientListener) delegate).onInfoValue(key, container, possibleValues, context);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onInfoKey(String key, InfoItem container, String possibleValues,
			ClientContext context)
	{
		// The map is created on the first key. If data already holds a non-map value, that value
		// is kept and the key goes unrecorded, but the event is still forwarded.
		if (data == null)
			data = new HashMap();

		// Each key maps to itself, so the map acts as a set: a repeated key is stored once.
		if (data instanceof HashMap)
			((HashMap) data).put(key, key);

		if (delegate instanceof ClientListener)
			((ClientListener) delegate).onInfoKey(key, container, possibleValues, context);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onSpanUpdate(Span span, ClientContext context)
	{
		if (delegate instanceof ClientListener)
			((ClientListener) delegate).onSpanUpdate(span, context);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onSymbolSpan(String symbol, Span span, ClientContext context)
	{
		if (delegate instanceof ClientListener)
			((ClientListener) delegate).onSymbolSpan(symbol, span, context);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onSpan(Span span, ClientContext context)
	{
		if (delegate instanceof ClientListener)
			((ClientListener) delegate).onSpan(span, context);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onSpanRange(String messageName, Span lastSpan, Span firstSpan,
			ClientContext context)
	{
		if (delegate instanceof ClientListener)
			((ClientListener) delegate).onSpanRange(messageName, lastSpan, firstSpan, context);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onMessageDetails(String messageId, String serverName, String messageTag,
			String fileType[], String language, Span lastSpan, Span firstSpan,
			ClientContext context)
	{
		if (delegate instanceof ClientListener)
			((ClientListener) delegate).onMessageDetails(messageId, serverName, messageTag, fileType,
					language, lastSpan, firstSpan, context);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onReady(ClientContext context)
	{
		if (delegate instanceof ClientListener)
			((ClientListener) delegate).onReady(context);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean hasKey(String messageId)
	{
		// The answer comes from keys gathered by onInfoKey, and it is false whenever data is not a
		// HashMap, including before the first key arrives.
		return data instanceof HashMap ? ((HashMap) data).containsKey(messageId) : false;
	}
	
    public Object data;
    
    public Object algoID;
    
    public Object delegate;
    
    public Object todayDate;
}
