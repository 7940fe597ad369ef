package client;

import app.chart.Span;

/**
 * Callbacks of the client protocol.
 */
public interface ClientListener {
	void setDelegate(ClientListener listener);

	void onSymbolCurrency(String symbol, String currency, ClientContext context);

	void onMessageId(short newMessageId, ClientContext context);

	void onOrderData(OrderData orderData, ClientContext context);

	void onCurrency(String currency, ClientContext context);

	void onReset(ClientContext context);

	void onCurrencyInfo(String currency, InfoItem infoType, ClientContext context);

	void onRefresh(ClientContext context);

	void onSymbolMessage(String symbol, String message, ClientContext context);

	void onComplete(ClientContext context);

	void onMessage(String message, ClientContext context);

	void onInfo(InfoItem infoMessage, ClientContext context);

	void onNamedInfo(String messageName, InfoItem infoType, ClientContext context);

	void onInfoValue(String key, InfoItem container, String possibleValues, ClientContext context);

	void onInfoKey(String key, InfoItem container, String possibleValues, ClientContext context);

	void onSpanUpdate(Span span, ClientContext context);

	void onSymbolSpan(String symbol, Span span, ClientContext context);

	void onSpan(Span span, ClientContext context);

	void onSpanRange(String messageName, Span lastSpan, Span firstSpan, ClientContext context);

	void onMessageDetails(String messageId, String serverName, String messageTag, String[] fileType,
			String language, Span lastSpan, Span firstSpan, ClientContext context);

	void onReady(ClientContext context);
}
