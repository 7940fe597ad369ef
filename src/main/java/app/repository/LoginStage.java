package app.repository;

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

	public boolean isComplete() {
		return summaryLoaded && pricesLoaded && positionsLoaded && openOrdersLoaded && ordersLoaded && executedOrdersLoaded;
	}

	@Override
	public String toString() {
		return "LoginStage[summary=" + summaryLoaded + ", prices=" + pricesLoaded + ", positions=" + positionsLoaded
				+ ", openOrders=" + openOrdersLoaded + ", orders=" + ordersLoaded + ", executed=" + executedOrdersLoaded + "]";
	}
}
