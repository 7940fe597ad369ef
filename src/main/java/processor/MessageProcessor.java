package processor;

import android.os.Message;

import com.lannevio.android.app.service.FxMobileTraderService;

/**
 * Handles one kind of message a screen sends to the trading service; the service picks the
 * processor by the message's what.
 */
public interface MessageProcessor {

	boolean processMessage(Message msg, FxMobileTraderService service);
}
