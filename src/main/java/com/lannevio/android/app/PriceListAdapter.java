/*
 * Feeds a list with one price row per name in visibleContracts, taking each row's quote from
 * priceMap. updatePrices rebuilds both from the caller's map and name list. It also checks the
 * order reference left by a confirmed order against ContractRepository. getView fills each row
 * with name, bid, ask, high, low, colours, arrow and images, and it wires taps on the bid, ask and
 * flag areas. With confirmOrders set, a bid or ask tap opens a Yes/No dialog whose Yes sends an
 * order through Cipher.sendOrder. Otherwise the tap sends code 14 with the contract and side. Both
 * updatePrices and getView lock on visibleContracts.
 */
package com.lannevio.android.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Messenger;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import app.model.OrderRecord;
import app.model.PriceQuote;
import app.util.Cipher;
import app.util.Formatter;
import app.util.LocaleStrings;
import app.util.TextColorHelper;
import app.repository.ContractRepository;

public class PriceListAdapter extends BaseAdapter
{
    public MobileTraderApplication app;
    /**
     * Set by the dialog's Yes handlers. On each refresh updatePrices looks this reference up in
     * ContractRepository until it is cleared.
     */
    public String pendingOrderRef = null;
    /**
     * This is a private copy of the map given to updatePrices, so later changes to the caller's
     * map do not reach the rows until the next update. Only the map is copied; the PriceQuote
     * objects are shared with the caller.
     */
    public HashMap<String, PriceQuote> priceMap = null;
    // The ArrayList that caches the contracts to be displayed.
    public ArrayList<String> visibleContracts = new ArrayList<String>();
    public Context context;
    public Resources resources;
    public LayoutInflater inflater;
    /**
     * The lot size is kept as text. It is shown in the confirmation message and sent unchanged
     * with every order.
     */
    public String lotSize = "1.0";
    /**
     * When true, bid and ask taps open a confirmation dialog and place an order. When false, they
     * only send the contract and side with code 14.
     */
    public boolean confirmOrders = false;
    public Messenger messenger = null;
    public Messenger replyMessenger = null;
    /**
     * Holds the quote of the last tapped bid or ask cell and is shared by both listeners. The
     * dialog's Yes handler reads it when pressed, so it uses the quote tapped last.
     */
    public PriceQuote selectedItem = null;
    /**
     * priceMap must not be null, because updatePrices clones it. updatePrices also sets app, which
     * the tap listeners use.
     */
    public PriceListAdapter(Context context, HashMap<String, PriceQuote> priceMap, ArrayList<String> _contracts, Messenger messenger, Messenger replyMessenger)
    {
        this.context = context;
        this.messenger = messenger;
        this.replyMessenger = replyMessenger;
        inflater = LayoutInflater.from(context);
        resources = context.getResources();
        this.updatePrices(priceMap, _contracts);
    }

    @Override
    public boolean hasStableIds()
    {
        return true;
    }

    /**
     * Rebuilds visibleContracts in the order of _contracts and skips names without a quote. With
     * fallbackEnabled, it also skips inactive quotes and names missing from app.status.groupNames.
     * Duplicate names are shown twice, and an empty _contracts empties the list.
     */
    public void updatePrices(HashMap<String, PriceQuote> newPriceMap, ArrayList<String>  _contracts)
    {
        // The rebuild holds the same lock as getView, so a row is never drawn from a half-built
        // list.
        synchronized(visibleContracts)
        {
            this.app = (MobileTraderApplication) context.getApplicationContext();
            // The copy of groupNames is used only for the membership test in fallback mode.
            ArrayList<String> contracts = (ArrayList<String>) app.status.groupNames.clone();
            this.priceMap = (HashMap<String, PriceQuote>)newPriceMap.clone();
            String symbol;
            // Clearing first removes names that no longer pass the filters.
            visibleContracts.clear();
            for (String itrString : _contracts) {
                PriceQuote itrQuote = priceMap.get(itrString);
                if (itrQuote == null)
                {
                    continue;
                }
                if(!app.fallbackEnabled)
                {
                    // The name stored is the quote's own name, not the key from _contracts.
                    // getView looks rows up in priceMap by this name, so each quote's name has to
                    // equal its map key.
                    symbol = itrQuote.name;
                }
                else if(itrQuote.active)
                {
                    if(contracts.contains(itrQuote.name)) {
                        symbol = itrQuote.name;
                    }
                    else {
                        continue;
                    }

                } else {
                    continue;
                }
                visibleContracts.add(symbol);
            }
        }
        // The pending-order check runs outside the lock, after the list is rebuilt, on every
        // update.
        if(pendingOrderRef != null)
        {
            OrderRecord order = ContractRepository.instance.getOrderRecord(pendingOrderRef);
            // Status 916 closes this screen; any status other than 917 clears the pending reference.
            if(order != null) {
                if(order.lineNumber == 916) {
                    pendingOrderRef = null;
                    // context must be an Activity here. It is finished first, and then code 6 is
                    // sent with no data.
                    Activity activity = (Activity) context;
                    activity.finish();
                    Cipher.send(messenger, replyMessenger, 6, null);
                }
                else if(order.lineNumber != 917) {
                    pendingOrderRef = null;
                }
            }
        }
    }

    @Override
    public int getCount() {
        return visibleContracts.size();
    }

    /**
     * Returns the PriceQuote for the name at this position; position must be below getCount.
     */
    @Override
    public Object getItem(int position) {
        return priceMap.get(visibleContracts.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View theView, ViewGroup parent)
    {
        synchronized(visibleContracts)
        {
            // An empty list gets a freshly inflated row with no data bound to it.
            if(visibleContracts.size() > 0) {
                // A recycled row view is reused; otherwise a new one is inflated without a parent.
                View view = (theView == null)? inflater.inflate(R.layout.list_item_price, null): theView;
                Locale currentLocale = java.util.Locale.getDefault();
                PriceQuote showedPrice = priceMap.get(visibleContracts.get(position));
                // From the copied prices, index 0 is shown as the bid and index 1 as the ask.
                double[] prices = showedPrice.copyPrices();

                String priceSymbol = showedPrice.localizedName(currentLocale);
                ((TextView) view.findViewById(R.id.price)).setText(priceSymbol);

                // The quote's decimals value is passed to Formatter.formatPrice in both digit
                // positions.
                String bidPriceString = Formatter.formatPrice(prices[0], showedPrice.decimals, showedPrice.decimals);
                String askPriceString = Formatter.formatPrice(prices[1], showedPrice.decimals, showedPrice.decimals);

                TextView bidTextView = (TextView) view.findViewById(R.id.tvBid1);
                TextView bidTableView = (TextView) view.findViewById(R.id.tvBid2);

                TextView askTextView = (TextView) view.findViewById(R.id.tvAsk1);
                TextView askTableView = (TextView) view.findViewById(R.id.tvAsk2);

                TextView highText = (TextView) view.findViewById(R.id.tvHigh);
                TextView lowText = (TextView) view.findViewById(R.id.tvLow);

                ToggleButton arrowButton = (ToggleButton)view.findViewById(R.id.tbArrow);

                String highString;
                String lowString;
                // A bidLimit of -1 puts a dash in both high and low. Otherwise bidLimit fills the
                // high view and askLimit fills the low view.
                if(showedPrice.bidLimit != -1)
                {
                    highString = Formatter.formatPrice(showedPrice.bidLimit, showedPrice.decimals, showedPrice.decimals);
                    lowString = Formatter.formatPrice(showedPrice.askLimit, showedPrice.decimals, showedPrice.decimals);
                    highText.setText(highString);
                    lowText.setText(lowString);
                }
                else {
                    highText.setText("-");
                    lowText.setText("-");
                }

                // Each price string goes to a pair of text views through TextColorHelper.setTexts.
                TextColorHelper.setTexts(bidTextView, bidTableView, bidPriceString);
                TextColorHelper.setTexts(askTextView, askTableView, askPriceString);

                // For a changed quote, colours and the arrow are taken from bidDecimals and
                // askDecimals. For an unchanged quote, all four views get price_list_no_change and
                // the arrow gets 0.
                if(showedPrice.changed) {
                    TextColorHelper.setColor(resources, showedPrice.bidDecimals, bidTextView);
                    TextColorHelper.setColor(resources, showedPrice.bidDecimals, bidTableView);

                    TextColorHelper.setColor(resources, showedPrice.askDecimals, askTextView);
                    TextColorHelper.setColor(resources, showedPrice.askDecimals, askTableView);
                    TextColorHelper.setArrow(showedPrice.bidDecimals, arrowButton);
                }
                else {
                    TextColorHelper.applyColor(resources, 0, bidTextView, R.color.price_list_no_change);
                    TextColorHelper.applyColor(resources, 0, bidTableView, R.color.price_list_no_change);
                    TextColorHelper.applyColor(resources, 0, askTextView, R.color.price_list_no_change);
                    TextColorHelper.applyColor(resources, 0, askTableView, R.color.price_list_no_change);
                    TextColorHelper.setArrow(0, arrowButton);
                }

                View askView = (View) view.findViewById(R.id.llAsk);
                // The quote is stored as the cell's tag, so a tap acts on whatever quote this cell
                // was last bound to, even after the row is recycled.
                askView.setTag(showedPrice);
                // A new listener is attached on every draw and replaces the previous one.
                askView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view)
                    {
                        // Bid and ask taps do nothing unless fallbackEnabled is set on the
                        // application.
                        if(!((MobileTraderApplication) context.getApplicationContext()).fallbackEnabled) {
                            return;
                        }
                        selectedItem = (PriceQuote) view.getTag();
                        if(confirmOrders == true) {
                            // With the connection closed, a toast shows localized string "307" and
                            // no dialog opens.
                            if(!app.isConnectionOpen())
                            {
                                Toast.makeText(context, LocaleStrings.getLocalizedString(resources, "307", app.currentLocale), Toast.LENGTH_LONG).show();
                                return;
                            }
                            String title = context.getString(R.string.lb_ask);
                            String priceSymbol = selectedItem.localizedName(currentLocale);
                            String lot = context.getString(R.string.lb_lot);
                            String lotSize = PriceListAdapter.this.lotSize;
                            // On the ask cell, a quote with visible set is titled sell and ordered
                            // with "S"; otherwise it is titled buy and ordered with "B". The bid
                            // cell uses the opposite mapping.
                            int bsTitle = (selectedItem.visible)? R.string.pop_action_sell: R.string.pop_action_buy;
                            String sure = context.getString(R.string.are_you_sure);
                            // The message has three lines: the ask label and symbol, then the lot
                            // label and the lot size (for example 1.0), then the are-you-sure
                            // text.
                            String message = String.format("%s %s\n%s %s\n%s", title, priceSymbol, lot, lotSize, sure);
                            AlertDialog alertDialog = new AlertDialog.Builder(context, DialogTheme.theme).create();
                            alertDialog.setTitle(bsTitle);
                            alertDialog.setMessage(message);
                            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, resources.getText(R.string.yes), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // A new reference is generated from the account note and
                                    // stored before sending, so updatePrices can follow this
                                    // order. The current time in milliseconds is sent as a string.
                                    pendingOrderRef = Cipher.generateId(ContractRepository.instance.account.note);
                                    if (selectedItem.visible) {
                                        Cipher.sendOrder(messenger, replyMessenger, selectedItem, "S", PriceListAdapter.this.lotSize, pendingOrderRef, Long.toString(new Date().getTime()), app.initialized);
                                    } else {
                                        Cipher.sendOrder(messenger, replyMessenger, selectedItem, "B", PriceListAdapter.this.lotSize, pendingOrderRef, Long.toString(new Date().getTime()), app.initialized);
                                    }
                                }
                            });

                            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, resources.getText(R.string.no), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Do nothing.
                                }
                            });
                            alertDialog.show();
                        }
                        else {
                            // Without confirmation, code 14 carries the contract name and a side
                            // chosen by the same visible mapping as the dialog.
                            Bundle data = new Bundle();
                            data.putString("contract", selectedItem.name);
                            data.putString("bs", (selectedItem.visible)? "S": "B");
                            Cipher.send(messenger, replyMessenger, 14, data);
                        }
                    }
                });

                View bidView = (View) view.findViewById(R.id.llBid);
                bidView.setTag(showedPrice);
                bidView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        if(!((MobileTraderApplication) context.getApplicationContext()).fallbackEnabled) {
                            return;
                        }
                        selectedItem = (PriceQuote) view.getTag();
                        if(confirmOrders == true) {
                            if(!app.isConnectionOpen())
                            {
                                Toast.makeText(context, LocaleStrings.getLocalizedString(resources, "307", app.currentLocale), Toast.LENGTH_LONG).show();
                                return;
                            }
                            String title = context.getString(R.string.lb_bid);
                            String priceSymbol = selectedItem.localizedName(currentLocale);
                            String lot = context.getString(R.string.lb_lot);
                            String lotSize = PriceListAdapter.this.lotSize;
                            // The bid cell mirrors the ask cell with the sides swapped: visible
                            // gives the buy title and "B".
                            int bsTitle = (selectedItem.visible)? R.string.pop_action_buy: R.string.pop_action_sell;
                            String sure = context.getString(R.string.are_you_sure);
                            String message = String.format("%s %s\n%s %s\n%s", title, priceSymbol, lot, lotSize, sure);
                            AlertDialog alertDialog = new AlertDialog.Builder(PriceListAdapter.this.context, DialogTheme.theme).create();
                            alertDialog.setTitle(bsTitle);
                            alertDialog.setMessage(message);
                            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, resources.getText(R.string.yes), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    pendingOrderRef = Cipher.generateId(ContractRepository.instance.account.note);
                                    if (selectedItem.visible) {
                                        Cipher.sendOrder(messenger, replyMessenger, selectedItem, "B", PriceListAdapter.this.lotSize, pendingOrderRef, Long.toString(new Date().getTime()), app.initialized);
                                    } else {
                                        Cipher.sendOrder(messenger, replyMessenger, selectedItem, "S", PriceListAdapter.this.lotSize, pendingOrderRef, Long.toString(new Date().getTime()), app.initialized);
                                    }
                                }
                            });

                            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, resources.getText(R.string.no), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Do nothing.
                                }
                            });
                            alertDialog.show();
                        }
                        else {
                            Bundle data = new Bundle();
                            data.putString("contract", selectedItem.name);
                            // On the bid cell, visible maps to "B", the opposite of the ask cell.
                            data.putString("bs", (selectedItem.visible)? "B": "S");
                            Cipher.send(messenger, replyMessenger, 14, data);
                        }
                    }//end onClick()
                });

                View flagLayout = (View) view.findViewById(R.id.llFlag);
                flagLayout.setTag(showedPrice);
                // Flag taps send code 7 with the contract name, whatever fallbackEnabled or
                // confirmOrders are.
                flagLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        Bundle data = new Bundle();
                        data.putString("contract", ((PriceQuote) view.getTag()).name);
                        Cipher.send(messenger, replyMessenger, 7, data);
                    }
                });
                ImageView cur1View = (ImageView) view.findViewById(R.id.ivCur1);
                // bidIndex and askIndex are used directly as drawable resource ids. A value of -1
                // leaves the image view as it is, so a recycled row keeps the image it last
                // showed.
                if(showedPrice.bidIndex != -1)
                {
                    cur1View.setImageResource(showedPrice.bidIndex);
                }
                ImageView cur2View = (ImageView) view.findViewById(R.id.ivCur2);
                if(showedPrice.askIndex != -1)
                {
                    cur2View.setImageResource(showedPrice.askIndex);
                }
                return view;
            }
            else {
                return inflater.inflate(R.layout.list_item_price, null);
            }
        }
    }
}
