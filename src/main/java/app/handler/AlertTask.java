/*
 * Records a server alert: "msg1" becomes the status alert text and an event with sequence -1, then
 * message 66 goes to the service; null responses are ignored.
 */
package app.handler;

import app.model.SequencedEvent;
import app.util.RequestBuilder;
import com.lannevio.android.app.service.FxMobileTraderService;

public class AlertTask extends ResponseTask {

	@Override
	public void handleResponse(RequestBuilder response) {
		if(response == null) return;
		
		service.app.status.alertMessage = response.params.get("msg1");
		service.app.status.addEvent(new SequencedEvent(-1, service.app.status.alertMessage));
		service.sendMessage(66, null);
	}

	public AlertTask(FxMobileTraderService service) {
		super(service);
	}
	
	@Override
	public boolean waitsBeforeHandling() {
		return false;
	}

}
