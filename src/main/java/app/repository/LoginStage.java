package app.repository;

import com.lannevio.android.app.service.FxMobileTraderService;

/**
 * Which of the lists the server sends after log-in have arrived.
 */
public class LoginStage
{
	public static LoginStage current = new LoginStage();

	public boolean summaryLoaded;
	public boolean pricesLoaded;
	public boolean positionsLoaded;
	public boolean openOrdersLoaded;
	public boolean ordersLoaded;
	public boolean executedOrdersLoaded;
	/** Set once the complete log-in has been announced. */
	public boolean announced;

	public boolean isComplete() {
		return summaryLoaded && pricesLoaded && positionsLoaded && openOrdersLoaded && ordersLoaded && executedOrdersLoaded;
	}

	/** When the last of the lists has arrived the session is open, and the screens move to the dashboard. */
	public void advance(FxMobileTraderService service) {
		if (announced || !isComplete())
			return;
		announced = true;
		service.app.fallbackEnabled = true;
		service.sendMessage(FxMobileTraderService.MSG_DASHBOARD, null);
	}

	@Override
	public String toString() {
		return "LoginStage[summary=" + summaryLoaded + ", prices=" + pricesLoaded + ", positions=" + positionsLoaded
				+ ", openOrders=" + openOrdersLoaded + ", orders=" + ordersLoaded + ", executed=" + executedOrdersLoaded + "]";
	}
}
