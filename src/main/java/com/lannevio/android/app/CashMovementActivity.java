/*
 * Builds a withdrawal form: an amount field, a spinner of bank accounts and a bank-name label. One
 * second after each onResume, messages 70 and 76 go to the service. refreshData fills the account
 * note and the spinner from the keys of WithdrawalRecord.cache, which maps each account to a bank
 * name. Submit checks the amount and asks for confirmation, then sends message 69 with the amount,
 * type "2" and the chosen account, and closes the screen once the send succeeds. The terms button
 * shows the terms text for the current locale.
 */
package com.lannevio.android.app;

import app.model.WithdrawalRecord;
import app.util.Cipher;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Map;

public class CashMovementActivity extends BaseActivity {

	public EditText amountField;
	public Spinner bankAccountSpinner;
	public TextView bankNameView;
	public Button submitButton;
	public TextView accountView;
	/**
	 * Holds the keys of WithdrawalRecord.cache in the map's iteration order. It is rebuilt on each
	 * refresh while the cache has entries.
	 */
	public String[] bankAccounts;

	
	@Override
	public void refreshData() {
        accountView.setText(app.status.account.note);

        // The array is sized to the cache and filled one key per entry. With an empty cache the
        // previous array, or null, is left as it is.
        if (!WithdrawalRecord.cache.isEmpty()) {
            bankAccounts = new String[WithdrawalRecord.cache.size()];
            int b=0;
            for (Map.Entry bankInfo :  WithdrawalRecord.cache.entrySet()) {
                bankAccounts[b] = bankInfo.getKey().toString();
                b++;
            }
        }

        // The adapter is set only while the spinner has none, so the spinner keeps the first list
        // it gets. Later rebuilds of bankAccounts do not reach it.
        if (!WithdrawalRecord.cache.isEmpty() && bankAccountSpinner.getAdapter() == null) {
			bankAccountSpinner.setAdapter(null);
            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, bankAccounts);
            bankAccountSpinner.setAdapter(spinnerArrayAdapter);
		}
	}

	@Override
	public int getPageId() {
		return 65;
	}

	/**
	 * An unparseable value maps to -1, so it fails the caller's "<= 0" check just like zero or a
	 * negative number. "abc" gives -1, "0" gives 0, and "12.5" passes.
	 */
	private static double parseAmount(String amount) {
		try {
			return Double.parseDouble(amount);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	@Override
	public boolean hasMenuButton() {
		return true;
	}
	
	@Override
	public void initViews() {
		setContentView(R.layout.v_cashmovementout);
		
		amountField = (EditText) this.findViewById(R.id.btnAmount);
		bankAccountSpinner = (Spinner) this.findViewById(R.id.sBankAccount);
        bankNameView = (TextView) this.findViewById(R.id.bankName);

        bankAccountSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected key is looked up in the cache, and the bank name for that account
                // is shown under the spinner.
                Object selectedItem = parent.getItemAtPosition(position);
                if (selectedItem != null) {
                    bankNameView.setText(WithdrawalRecord.cache.get(selectedItem));
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) { }
        });
		
		submitButton = (Button) this.findViewById(R.id.btnSubmit);
		
        this.accountView = (TextView) this.findViewById(R.id.account);
	}

	@Override
	public boolean hasNavigationBar() {
		return true;
	}
	
	@Override
	public boolean hasTitleBar() {
		return true;
	}	
	
	@Override
	public boolean hasRefreshButton() {
		return true;
	}
	
	@Override
	public void bindListeners() {
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				final String amount = amountField.getEditableText().toString();
                // An empty amount and an amount that is not positive each get their own message.
                // Only a valid amount reaches the account check.
                if (amount.length() == 0) {
                    // Show Empty Amount Message
                    Toast.makeText(CashMovementActivity.this, resources.getString(R.string.lb_margin_error), Toast.LENGTH_LONG).show();
                }
                else if (parseAmount(amount) <= 0) {
                    // Show Incorrect amount Message
                    Toast.makeText(CashMovementActivity.this, resources.getString(R.string.lb_margin_amount_error), Toast.LENGTH_LONG).show();
                }
                else {

                    final Object selectedAccount = bankAccountSpinner.getSelectedItem();
                    // With no account selected, for example when no accounts have loaded, the
                    // click does nothing and shows no message.
                    if (selectedAccount == null) {
                        return;
                    }
                    // amount and bankAccount are final so the dialog's listener can capture them.
                    final String bankAccount = selectedAccount.toString();

                    // Create confirm message
                    AlertDialog alertDialog = new AlertDialog.Builder(CashMovementActivity.this, DialogTheme.theme).create();
                    alertDialog.setMessage(resources.getString(R.string.confirm_out));

                    // confirm case
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, resources.getText(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Message 69 carries the amount, type "2" and the bank account in its
                            // data bundle, and the replyTo field sends the answer to this
                            // activity.
                            Message message = Message.obtain(null, 69);
                            message.replyTo = replyMessenger;
                            message.getData().putString("amount", amount);
                            message.getData().putString("type", "2");
                            message.getData().putString("bankacc", bankAccount);
                            try {
                                serviceMessenger.send(message);
                            } catch (RemoteException e) {
                                // A failed send is logged and the form stays open without the
                                // confirmation toast.
                                Log.e(Cipher.class.getSimpleName(), "Unable to send CashMovement message", e);
                                return;
                            }
                            // The toast and finish happen only after the send succeeds.
                            Toast.makeText(CashMovementActivity.this, resources.getString(R.string.msg_request_sent), Toast.LENGTH_LONG).show();
                            finish();
                        }
                    });

                    // cancel case
                    alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, resources.getText(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

                    alertDialog.show();
                }
			}
		});

		findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		findViewById(R.id.btnTerms).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
                // Show the terms in the current language
                AlertDialog.Builder termBuilder = new AlertDialog.Builder(CashMovementActivity.this, DialogTheme.theme);
                // The full locale string is compared, so "zh_TW" gets sharedText, "zh_CN" gets
                // tempText, and every other locale, including plain "zh", gets localeText.
                String localeText = WithdrawalRecord.localeText;
                if(getLocale().toString().equals("zh_TW"))
                    localeText = WithdrawalRecord.sharedText;
                else if(getLocale().toString().equals("zh_CN"))
                    localeText = WithdrawalRecord.tempText;
                termBuilder.setMessage(localeText).setTitle(resources.getString(R.string.title_terms));
                termBuilder.setPositiveButton(resources.getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
                termBuilder.show();
			}
		});

	}
	
    @Override
    public void onResume(){
        super.onResume();
        // serviceMessenger is read when the runnable runs, one second after onResume. Each send
        // has its own try block, so a failed 70 does not stop the 76 request.
        final Handler handle = new Handler();
        handle.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message message = Message.obtain(null, 70);
                message.replyTo = replyMessenger;
                try {
                    serviceMessenger.send(message);
                } catch (RemoteException e) {
                    Log.e(Cipher.class.getSimpleName(), "Unable to sendBankInfoRequest message", e);
                }
                Message listMessage = Message.obtain(null, 76);
                listMessage.replyTo = replyMessenger;
                try {
                    serviceMessenger.send(listMessage);
                } catch (RemoteException e) {
                    Log.e(Cipher.class.getSimpleName(), "Unable to sendBankInfoRequest message", e);
                }
        }
        }, 1000);
    }

	@Override
	public boolean isLoginRequired() {
		return true;
	}

	@Override
	public void handleMessage(Message msg) {
	}

}
