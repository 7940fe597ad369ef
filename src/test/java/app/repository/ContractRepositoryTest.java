package app.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import app.model.Order;
import app.model.Position;
import app.model.PriceQuote;
import app.model.SequencedEvent;
import app.model.TextItem;
import app.model.TextValueItem;

public class ContractRepositoryTest {

	static PriceQuote quote(String name) {
		PriceQuote q = new PriceQuote();
		q.name = name;
		return q;
	}

	@Test
	public void quotesAreFoundByCodeAndKeepTheirListPlace() {
		ContractRepository store = new ContractRepository();
		store.addQuote(quote("EURUSD"));
		store.addQuote(quote("XAU"));
		PriceQuote newer = quote("EURUSD");
		store.addQuote(newer);
		assertSame(newer, store.getQuote("EURUSD"));
		assertEquals(2, store.quoteList.size());
		assertSame(newer, store.quoteList.get(0));
		assertNull(store.getQuote(null));

		store.groupNames.add("XAU");
		assertEquals(1, store.getDemoContracts().size());
		assertEquals("XAU", store.getDemoContracts().get(0).name);
	}

	@Test
	public void aNewDayClearsTheDayListsAndLogoutClearsTheSession() {
		ContractRepository store = new ContractRepository();
		store.addQuote(quote("XAU"));
		store.positionMap.put(5, new Position(5));
		store.orderMap.put(6, new Order(6));
		store.textItemMap.put(7, new TextItem(7));
		store.textValueMap.put(8, new TextValueItem(8));
		SequencedEvent event = new SequencedEvent(-1, "done");
		store.addEvent(event);
		assertSame(event, store.events.get(event.sequence));

		store.resetDetails();
		assertEquals(0, store.textItemMap.size());
		assertEquals(0, store.textValueMap.size());
		assertSame(store.positionMap.get(5), store.getPosition(5));
		assertEquals(6, store.getOrder(6).id);

		store.pending = new app.account.AccountState("ref", false, true);
		store.reset();
		assertNull(store.getQuote("XAU"));
		assertNull(store.getPosition(5));
		assertNull(store.getOrder(6));
		assertEquals(0, store.events.size());
		assertSame(ContractRepository.EMPTY, store.pending);
	}
}
