package com.lannevio.android.app;

import android.view.View;

import java.util.ArrayList;
import java.util.Locale;

import app.model.PriceQuote;

/**
 * The custom price list (page 2): the price board over the markets the user picked, kept in the
 * preference CUSTOM_LIST (codes joined by ","). The edit button opens CustomListPopup.
 */
public class CustomListActivity extends PriceListActivity {

	public CustomListPopup editor;

	@Override
	public ArrayList<String> getContracts() {
		ArrayList<String> names = new ArrayList<String>();
		for (String name : preferences.getString("CUSTOM_LIST", "").split(","))
			if (name.length() > 0)
				names.add(name);
		return names;
	}

	@Override
	public void bindListeners() {
		View edit = findViewById(R.id.btnEdit);
		edit.setVisibility(View.VISIBLE);
		edit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openEditor();
			}
		});
	}

	/** The popup's wheels hold the markets' names; OK keeps the chosen ones' codes, in its order. */
	public void openEditor() {
		final ArrayList<PriceQuote> quotes = app.fallbackEnabled ? app.status.getDemoContracts() : app.status.quoteList;
		final Locale locale = Locale.getDefault();
		ArrayList<String> selected = new ArrayList<String>();
		for (String code : getContracts())
			if (app.status.getQuote(code) != null)
				selected.add(app.status.getQuote(code).localizedName(locale));
		final CustomListPopup popup = editor = new CustomListPopup(this, findViewById(R.id.rlTop), quotes, selected);
		popup.okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				StringBuilder codes = new StringBuilder();
				for (String name : popup.selectedNames)
					for (PriceQuote quote : quotes)
						if (quote.localizedName(locale).equals(name))
							codes.append(quote.name).append(',');
				preferences.edit().putString("CUSTOM_LIST", codes.toString()).commit();
				popup.holder.popupWindow.dismiss();
				refresh();
			}
		});
		popup.closeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popup.holder.popupWindow.dismiss();
			}
		});
		popup.holder.show();
	}

	@Override
	public int[] getTitleResources() {
		return new int[] { R.id.tvTitle, R.string.db_custom_list };
	}

	@Override
	public int getPageId() {
		return 2;
	}
}
