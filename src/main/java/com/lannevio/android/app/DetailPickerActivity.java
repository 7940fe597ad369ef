package com.lannevio.android.app;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import com.lannevio.android.app.widget.wheel.WheelView;

import app.handlers.PickerSearchClickListener;
import app.handlers.WheelChangeListenerD;
import app.handlers.WheelChangeListenerE;
import app.handlers.WheelChangeListenerF;
import app.util.Formatter;
import wheel.WheelAdapter;

/**
 * Picks one date on year, month and day wheels (years: this one and ten either side). The date
 * field follows the wheels; the search button moves the wheels to a date typed there. It opens on
 * the extra "date" (yyyy-MM-dd, else today) and OK hands the date back as the result's "date".
 */
public class DetailPickerActivity extends BaseActivity {

	public WheelView[] yearMonthWheels = new WheelView[2];
	public WheelView dayWheel;
	public TextView dateView;
	public String[] years = new String[21];
	public String[] months = new String[12];
	public ArrayList<String> days = new ArrayList<String>();

	@Override
	public void initViews() {
		setContentView(R.layout.v_detail_picker);
		yearMonthWheels[0] = (WheelView) findViewById(R.id.p1);
		yearMonthWheels[1] = (WheelView) findViewById(R.id.p2);
		dayWheel = (WheelView) findViewById(R.id.p3);
		dateView = (TextView) findViewById(R.id.etDate);
		int year = Calendar.getInstance().get(Calendar.YEAR);
		for (int i = 0; i < years.length; i++)
			years[i] = String.valueOf(year - 10 + i);
		for (int i = 0; i < months.length; i++)
			months[i] = String.format("%02d", i + 1);
		yearMonthWheels[0].setViewAdapter(new WheelAdapter<String>(this, years));
		yearMonthWheels[1].setViewAdapter(new WheelAdapter<String>(this, months));
		updateDayWheel(dayWheel);
		yearMonthWheels[0].changingListeners.add(new WheelChangeListenerD(this));
		yearMonthWheels[1].changingListeners.add(new WheelChangeListenerE(this));
		dayWheel.changingListeners.add(new WheelChangeListenerF(this));
		String date = getIntent().getStringExtra("date");
		dateView.setText(date != null ? date : Formatter.formatDisplayDate(new Date()));
		setSelection(dateView.getText().toString().split("-"));
	}

	@Override
	public void bindListeners() {
		findViewById(R.id.btnSearch).setOnClickListener(new PickerSearchClickListener(this));
		findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(RESULT_OK, new Intent().putExtra("date", getDate()));
				finish();
			}
		});
		findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	/** The days of the chosen month; the chosen day is kept, or the month's last when it has fewer. */
	public void updateDayWheel(WheelView dayWheel) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.YEAR, Integer.parseInt(years[yearMonthWheels[0].getCurrentItem()]));
		calendar.set(Calendar.MONTH, yearMonthWheels[1].getCurrentItem());
		int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		days.clear();
		for (int i = 1; i <= maxDays; i++)
			days.add(String.valueOf(i));
		if (dayWheel.getViewAdapter() == null)
			dayWheel.setViewAdapter(new WheelAdapter<String>(this, days.toArray(new String[days.size()])));
		else
			((WheelAdapter<String>) dayWheel.getViewAdapter()).setItems(days.toArray(new String[days.size()]));
		dayWheel.setCurrentItem(Math.min(maxDays, dayWheel.getCurrentItem() + 1) - 1, true);
	}

	/** year-month-day, e.g. "2024-03-5"; null when a wheel is out of its items. */
	public String getDate() {
		try {
			return years[yearMonthWheels[0].getCurrentItem()] + "-" + months[yearMonthWheels[1].getCurrentItem()] + "-"
					+ days.get(dayWheel.getCurrentItem());
		} catch (Exception e) {
			return null;
		}
	}

	/** Moves the wheels to {year, month, day}; a part not among the wheel's items leaves it. */
	public void setSelection(String[] ymd) {
		try {
			yearMonthWheels[0].setCurrentItem(java.util.Arrays.asList(years).indexOf(ymd[0]), true);
			yearMonthWheels[1].setCurrentItem(java.util.Arrays.asList(months).indexOf(String.format("%02d", Integer.parseInt(ymd[1]))), true);
			dayWheel.setCurrentItem(days.indexOf(String.valueOf(Integer.parseInt(ymd[2]))), true);
		} catch (RuntimeException e) {
			// not a date: the wheels stay
		}
	}
}
