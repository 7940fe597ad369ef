/*
 * Builds and runs the settings screen for the default contract, default lot, start page, language,
 * screen timeout, refresh interval and one-click trading. initViews loads each saved value into
 * its button and creates a wheel popup for each setting, and bindListeners must run after it
 * because it wires those same popups. Each button opens its popup preset to the button's current
 * text. A commit button validates the choice, writes it to the button and SharedPreferences, and
 * may also update shared app state. Since each setting is stored on commit, the OK button only
 * closes the screen.
 */
package com.lannevio.android.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.lannevio.android.app.widget.wheel.WheelView;

import java.util.ArrayList;
import java.util.Locale;

import handlers.DashboardItem;
import app.handlers.ThemeColors;
import app.model.PriceQuote;
import app.util.Formatter;
import app.util.LocaleStrings;
import app.util.PriceWheelHelper;

public class SettingActivity extends BaseActivity {

	public Button okButton;
	public Button contractButton;
	public Button lotButton;
	public Button startPageButton; 
	public Button languageButton;
	public Button refreshTimeButton;
	public Button timeoutButton;
	
	public LotPopup lotPicker;
	public ContractPickerPopup contractPicker;
	public ContractPopup startPagePicker;
	public SecondsPickerPopup refreshTimePicker;
	public OneClickToggle oneClickToggle;
	/**
	 * Source list for the contract picker; the confirm handler indexes it by the picker's selected
	 * position, so it must stay in the same order the picker was built with.
	 */
	public ArrayList<PriceQuote> contracts;
	
	public ContractPopup2 languagePicker; 
	public ContractPopup2 timeoutPicker; 
	/**
	 * Set only when a language is committed; initViews uses a local variable of the same name,
	 * which hides this field.
	 */
	public String language;
	
	@Override
	public void initViews() {

		
		int redColor = ThemeColors.upColor;
		setContentView(R.layout.v_setup_new);
		
		View contentLayout = findViewById(R.id.content_function);
		// The content_function section is always hidden on this screen.
		contentLayout.setVisibility(View.GONE);

		// buttons
		okButton = (Button) findViewById(R.id.btnOK);
		contractButton = (Button) findViewById(R.id.btnContract);
		PriceQuote contract = getDefaultContract();

		if (contract != null) {
			contractButton.setText(contract.localizedName(Locale.getDefault()));
		}
		// In fallback mode the picker offers the demo contracts instead of the live quote list.
		contracts = app.fallbackEnabled ? app.status.getDemoContracts()
				: app.status.quoteList;
		contractPicker = new ContractPickerPopup(getApplicationContext(), findViewById(R.id.rlTop), contracts);
		oneClickToggle = new OneClickToggle((ToggleButton)findViewById(R.id.tbOneClick),resources, R.string.tb_on, R.string.tb_off);
		languageButton = (Button) findViewById(R.id.btnLanguage);
       
       // The layout may lack a language button, so the picker and both of its handlers are only
       // created when the view exists.
       if ( languageButton != null) {
    	   
    	 // Language picker popup  
    	   ArrayList<String> languages = new ArrayList<String>();
    	   languages.add("English");
    	   languages.add("\u7e41\u9ad4"); // \u7e41\u9ad4 - Traditional Chinese
    	   languages.add("\u7b80\u4f53"); // \u7b80\u4f53 - Simplified Chinese
    	   languagePicker = new ContractPopup2(getApplicationContext(), findViewById(R.id.rlTop), languages);
    	   
    	 //set the buttons to display the localise text
    	   String language = app.demoMode && getCurrentLanguageName() != null ? getCurrentLanguageName() : getDefaultLanguageName();  
     	  // The current language name is used only in demo mode and only when it is non-null;
     	  // otherwise the default language name is shown.
     	  languageButton.setText(language);            
       }
       lotButton = (Button) findViewById(R.id.btnLot);
		lotButton.setText(getDefaultLot());
		lotPicker = new LotPopup(getApplicationContext(), findViewById(R.id.rlTop));
		startPagePicker = new ContractPopup(getApplicationContext(), findViewById(R.id.rlTop), DashboardConfig.getPages());
		startPageButton = (Button) findViewById(R.id.btnStartPage);
		timeoutButton = (Button) findViewById(R.id.btnTimeout);
		CharSequence[] times = resources.getTextArray(R.array.sp_time_out);
		timeoutPicker = new ContractPopup2(getApplicationContext(), findViewById(R.id.rlTop), Formatter.toStringList(times));
		refreshTimeButton = (Button)findViewById(R.id.btnRefreshGeneralTime);
		// The saved refresh interval defaults to 5 when none is stored, and it is copied into
		// app.refreshTime so the rest of the app reads the same value.
		app.refreshTime = preferences.getInt(MobileTraderApplication.REFRESH_TIME_KEY, 5);
		refreshTimeButton.setText(String.valueOf(app.refreshTime));
		refreshTimePicker = new SecondsPickerPopup(getApplicationContext(), findViewById(R.id.rlTop)); 

		// set timeout
		CharSequence defaultTimeOut = null;
		long timeout = getTimeoutSetting();

		// A server override wins: its value is divided by 60 and shown with the mins suffix, and
		// the button is disabled and dimmed so it cannot be changed here.
		if (app.status.overrideTimeout != -1) {
			defaultTimeOut = String.valueOf(app.status.overrideTimeout / 60) + "mins";
			timeoutButton.setText(defaultTimeOut);
			timeoutButton.setEnabled(false);			
			timeoutButton.setAlpha(.5f);
		} else if (timeout == -1L) {
			defaultTimeOut = times[times.length - 1];
			timeoutButton.setText(defaultTimeOut);
		} else {
			// Reverses the commit encoding by turning milliseconds back into a list index; for
			// example, 900,000 ms gives 900,000 / 15 / 60 / 1000 - 1 = 0, the first entry.
			int interval = (int) (timeout / 15 / 60 / 1000 - 1);

			try {
				timeoutButton.setText(times[interval]);
			} catch (Exception e) {
				timeoutButton.setText(times[times.length - 1]);
			}
		}

		// set default start page
		DashboardItem defaultPagePair = null;
		int defaultPageIndex = app.getDefaultPage();

		// The saved page id is matched against the configured pages, and the button keeps its
		// layout text when no page matches.
		for (DashboardItem pagePair : DashboardConfig.getPages()) {
			if (defaultPageIndex == pagePair.pageId) {
				defaultPagePair = pagePair;
				break;
			}
		}

		if (defaultPagePair != null) {
			startPageButton.setText(resources.getString(defaultPagePair.labelResId));
		}

		// Shows the saved one-click state; the listener passes false for the same first argument
		// when the user toggles it.
		oneClickToggle.update(true,isOneClickEnabled());
		
		// The login_function section is only visible in fallback mode.
		if (app.fallbackEnabled) {
			View loginFunction = findViewById(R.id.login_function);
			loginFunction.setVisibility(View.VISIBLE);
		} else {	
			View loginFunction = findViewById(R.id.login_function);
			loginFunction.setVisibility(View.GONE);
		}		
	}

	@Override
	public int getPageId() {
		return 31;
	}

	@Override
	public boolean hasMenuButton() {
		return true;
	}

	@Override
	public boolean hasTitleBar() {
		return true;
	}

	@Override
	public boolean hasNavigationBar() {
		return true;
	}

	@Override
	public boolean hasCloseButton() {
		return true;
	}

	@Override
	public void handleMessage(Message msg) {

	}

	@Override
	public void bindListeners() {
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing is saved here because each picker's commit handler already stored its
				// value.
				finish();
			}
		});

		if (languageButton != null) {
		languageButton.setOnClickListener(new View.OnClickListener()
       {
           @Override
           public void onClick(View v)
           {
        	   // Presets the wheel to the language currently shown on the button.
        	   languagePicker.selectContract(languageButton.getText().toString());
        	   languagePicker.popup.show();
         }
       });
       
       languagePicker.commitButton.setOnClickListener(new View.OnClickListener()
		{
    	  @Override
			public void onClick(View v)
			{    		   
    		   // hide language picker
    		   languagePicker.dismiss();
    		   // The chosen display name is passed to applyLanguage; the dashboard is then started
    		   // and this screen finished.
    		   language = languagePicker.getSelectedContract();
    		   
    		   //localise the language button acc to the language picker
    		   languageButton.setText(language);      		   
			           
			   //apply the changes to current activity
    		   applyLanguage(language);
    		   
        	   Intent intent = new Intent(SettingActivity.this, DashboardActivity.class);			       						
			   startActivity(intent);
			   finish();
         }
       });

       languagePicker.closeButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// hide language picker
				languagePicker.dismiss();
			}
		});
		}

		refreshTimeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				refreshTimePicker.viewFinder.show();

				// move the wheels to the digits of the current refresh time, from the last digit backwards
				WheelView[] wheels = refreshTimePicker.wheels;
				String seconds = refreshTimeButton.getText().toString();
				ArrayList<String> digits = PriceWheelHelper.numbers;
				int wheelIndex = wheels.length - 1;
				int listIndex = PriceWheelHelper.digitColumns.size() - 1;
				// Every wheel is reset first, so wheels with no matching digit stay at index 0;
				// for example, "5" sets only the last wheel and leaves the one before it at 0.
				for (WheelView wheel : wheels) {
					wheel.setCurrentItem(0);
				}
				int position = seconds.length();
				while (--position >= 0) {
					char ch = seconds.charAt(position);
					StringBuilder builder = new StringBuilder();
					// A '.' is skipped on its own but joined to the digit after it, so ".5" is
					// looked up as one wheel label.
					if (position != 0) {
						if (ch == '.') {
							continue;
						}
						char previous = seconds.charAt(position - 1);
						if (previous == '.') {
							builder.append(previous);
						}
					}
					builder.append(ch);
					if (ch != '.') {
						// Each digit is looked up in the column list that lines up with its wheel,
						// so wheels and columns are filled from the right together.
						wheels[wheelIndex].setCurrentItem(PriceWheelHelper.digitColumns.get(listIndex).indexOf(builder.toString()));
						wheelIndex--;
						listIndex--;
					}
				}
			}

		});

		refreshTimePicker.commitButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SecondsPickerPopup picker = refreshTimePicker;
				StringBuilder builder = new StringBuilder();
				// The first wheel adds a leading digit only when it is off index 0; for example,
				// wheels at 1 and 5 give that column's labels joined, while 0 and 5 give just the
				// second wheel's label.
				if (picker.wheels[0].getCurrentItem() != 0) {
					builder.append(PriceWheelHelper.digitColumns.get(0).get(picker.wheels[0].getCurrentItem()));
				}
				// When the first wheel is at index 6, the second digit is forced to "0" and the
				// second wheel's position is ignored.
				if (picker.wheels[0].getCurrentItem() == 6) {
					builder.append("0");
				} else {
					builder.append(PriceWheelHelper.digitColumns.get(1).get(picker.wheels[1].getCurrentItem()));
				}
				// a refresh time of zero falls back to one second
				String selectedTime;
				if ("0".equals(builder.toString())) {
					selectedTime = "1";
				} else {
					selectedTime = builder.toString();
				}
				refreshTimeButton.setText(selectedTime);
				// hide refresh time picker
				refreshTimePicker.viewFinder.popupWindow.dismiss();

				// The value is parsed from the shown text, so what is stored always matches what
				// the button shows.
				int refreshTime = Integer.parseInt(selectedTime);
				
				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt(MobileTraderApplication.REFRESH_TIME_KEY, refreshTime);
				app.refreshTime = refreshTime;
				editor.commit();
				// Other components are notified after the new interval is saved and copied to
				// app.refreshTime.
				notifyChanged(57);
				
			}
		});
		
		refreshTimePicker.closeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// hide refresh time picker
				refreshTimePicker.viewFinder.popupWindow.dismiss();
				
			}
		});
		
		// initialize contract popup window's data
		contractButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Preselects the picker row by the contract name shown on the button.
				contractPicker.setSelectedContract(null, contractButton.getText().toString());
				contractPicker.holder.show();
			}
		});

		contractPicker.confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				contractPicker.dismiss();
				String contractName = contractPicker.getSelectedContract();
				// The contract is taken from the list by position, not by the displayed name,
				// which may be localized.
				PriceQuote contract = contracts.get(contractPicker.getSelectedIndex());
				if (contract != null) {
					contractButton.setText(contractName);
					String name = contract.name;
					SharedPreferences.Editor editor = preferences.edit();
					editor.putString("DEFAULT_CONTRACT", name);
					// The default group is looked up in the live quote map by the contract's own
					// name, the same key that is saved.
					app.defaultGroup = app.status.quoteMap.get(name);
					editor.commit();
				}
			}
		});

		contractPicker.closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// hide contract picker
				contractPicker.dismiss();
			}
		});

		startPageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Moves the wheel to the row whose label matches the button text; initViews sets
				// that text from the page's label resource.
				startPagePicker.contractWheel.setCurrentItem(startPagePicker.contractNames.indexOf(startPageButton.getText().toString()));
				startPagePicker.popupHelper.show();
			}
		});

		startPagePicker.commitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// dismiss the popup window
				startPagePicker.popupHelper.popupWindow.dismiss();

				// set the startPageButton text
				String pageName = startPagePicker.contractNames.get(startPagePicker.contractWheel.getCurrentItem());
				startPageButton.setText(pageName);

				// store the id of the selected page into shared preference 
				Resources r = resources;
				DashboardItem defaultPagePair = null;

				for (DashboardItem pagePair : DashboardConfig.getPages()) {
					// A page matches on either its name text or its title text. initViews shows
					// the title.
					if (pageName.equals((String) r.getText(pagePair.labelResId)) || pageName.equals((String) r.getText(pagePair.labelResId))) {
						defaultPagePair = pagePair;
						break;
					}
				}

				// Writes the selected page id to the PREF_SETTING preferences file under
				// DEFAULT_PAGE.
				SharedPreferences.Editor editor = app.getSharedPreferences("PREF_SETTING", 0).edit();
				editor.putInt("DEFAULT_PAGE", defaultPagePair.pageId);
				editor.commit();
			}
		});

		startPagePicker.closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// hide start page picker
				startPagePicker.popupHelper.popupWindow.dismiss();

			}
		});
		
		lotButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lotPicker.popup.show();
				// The wheels are synced to the lot text shown on the button after the popup is
				// shown.
				PriceWheelHelper.syncWheels(lotPicker.lotWheels, lotButton.getText().toString());

			}
		});

		lotPicker.commitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				String lotMsg = null;

				String lot = lotPicker.getLotValue();

				// the lot limits are only checked when no contract has an ask or bid price
				boolean demoMode = true;

				// The min-lot and step checks run only when no quote has a positive ask or bid
				// total, which also covers an empty quote list.
				for (PriceQuote contract : app.status.quoteList) {
					if (contract.askTotal > 0.0 || contract.bidTotal > 0.0) {
						demoMode = false;
						break;
					}
				}

				if (demoMode) {
					double lotNum = Double.valueOf(lot);
					// if lot smaller than system's value
					if (lotNum < app.status.lotLimits.minLot) {
						lotMsg = LocaleStrings.getLocalizedString(resources, "620", app.currentLocale);
						lotMsg = lotMsg.replaceFirst("#s", String.valueOf(app.status.lotLimits.minLot));
						Toast.makeText(SettingActivity.this, lotMsg, Toast.LENGTH_LONG).show();
						return;
					}
	
					// if lot is not multiple of system's defined lot step
					else if ((Double.valueOf(lot) * 1000.0) % (app.status.lotLimits.lotStep * 1000.0) != 0.0) {
						lotMsg = LocaleStrings.getLocalizedString(resources, "621", app.currentLocale);
						lotMsg = lotMsg.replaceFirst("#s", String.valueOf(app.status.lotLimits.lotStep));
						Toast.makeText(SettingActivity.this, lotMsg, Toast.LENGTH_LONG).show();
						return;
					}
				}

				// Reached only when the lot passed both checks or the checks were skipped, so a
				// rejected lot leaves the popup open and the old value stored.
				lotButton.setText(lot);

				// hide lot picker
				lotPicker.dismiss();

				// store the new lot set by user
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("DEFAULT_LOT", lot);
				editor.commit();
			}
		});

		lotPicker.closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// hide lot picker
				lotPicker.dismiss();

			}
		});

		oneClickToggle.toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				// The display is refreshed before the state is saved under ONE_CLICK_TRADE_ENABLE.
				SettingActivity.this.oneClickToggle.update(false,isChecked);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putBoolean("ONE_CLICK_TRADE_ENABLE", isChecked);
				editor.commit();

			}
		});
		
		timeoutButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Presets the wheel to the timeout entry shown on the button.
				timeoutPicker.selectContract(timeoutButton.getText().toString());
				timeoutPicker.popup.show();
			}
		});

		timeoutPicker.commitButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// hide timeout picker
				timeoutPicker.dismiss();
				String time = timeoutPicker.getSelectedContract();
				// The position comes from matching the chosen label in the picker's list, and
				// selection is that index plus one.
				int selectedTimeout = timeoutPicker.contracts.indexOf(time);
				int size = timeoutPicker.contracts.size();
				int selection = selectedTimeout + 1;
				SharedPreferences.Editor editor;
				long timeout;

				// the last entry means no timeout
				if (selection == size) {
					editor = preferences.edit();
					timeout = -1L;
				} else {
					editor = preferences.edit();
					// Entry index i is saved as (i + 1) * 15 minutes. For example, index 1 gives 2
					// * 15 * 60,000 = 1,800,000 ms. initViews relies on exactly this encoding.
					timeout = (long) (selection * 1 * 60 * 1000 * 15);
				}

				editor.putLong("TIMEOUT", timeout);
				editor.commit();

				timeoutButton.setText(time);
			}
		});

		timeoutPicker.closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// hide timeout picker
				timeoutPicker.dismiss();
			}
		});

	}

	@Override
	public boolean hasRefreshButton() {
		return true;
	}

	@Override
	public int getMenuId() {
		return 31;
	}

	/**
	 * Nothing is refreshed here even though hasRefreshButton returns true.
	 */
	@Override
	public void refreshData() {
	}
}
