/*
 * A dialog for choosing a start year and an end year with two DatePicker widgets whose month and
 * day fields are hidden. When a ContentResolver is given, the constructor saves the system date
 * format setting and sets it to "yyyy-MM-dd", and dismiss() writes the saved value back. onCreate
 * seeds the pickers from the passed year strings. The confirm button hands both years to the
 * DateDialogListener as strings only when the start year is not after the end year.
 */
package com.cn.eldevia.view;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.eldevia.R;

public class DateDialog extends Dialog {
	protected DateDialogListener dateDialogListener;
	protected Context mContext;
	/**
	 * 起始时间
	 */
	private String fromDate;
	/**
	 * 终止时间
	 */
	private String toDate;
	/**
	 * Holds the system date format read at construction so dismiss() can restore it; without a
	 * resolver it keeps "yyyy-MM-dd" and is never written back.
	 */
	private String defaultFormat = "yyyy-MM-dd";
	private ContentResolver resolver;

	public DateDialog(Context context, DateDialogListener dateDialogListener, ContentResolver mContentResolver) {
		super(context, R.style.dialog);
		mContext = context;
		this.dateDialogListener = dateDialogListener;
		resolver = mContentResolver;
		if (resolver != null) {
			// The old format is read before it is overwritten; swapping these two calls would save
			// "yyyy-MM-dd" as the value to restore.
			defaultFormat = Settings.System.getString(resolver, android.provider.Settings.System.DATE_FORMAT);
			Settings.System.putString(resolver, android.provider.Settings.System.DATE_FORMAT, "yyyy-MM-dd");
		}
	}

	/**
	 * fromDate and toDate are year strings such as "2015"; null, empty or "0" count as unset.
	 */
	public DateDialog(Context context, String fromDate, String toDate, DateDialogListener dateDialogListener, ContentResolver mContentResolver) {
		super(context, R.style.dialog);
		mContext = context;
		this.dateDialogListener = dateDialogListener;
		this.fromDate = fromDate;
		this.toDate = toDate;
		resolver = mContentResolver;
		if (resolver != null) {
			defaultFormat = Settings.System.getString(resolver, android.provider.Settings.System.DATE_FORMAT);
			Settings.System.putString(resolver, android.provider.Settings.System.DATE_FORMAT, "yyyy-MM-dd");
		}
	}

	@Override
	public void dismiss() {
		// The back button, the cancel button and a successful confirm all close through this
		// override, so each of them restores the saved format.
		if (resolver != null) {
			Settings.System.putString(resolver, android.provider.Settings.System.DATE_FORMAT, defaultFormat);
		}
		super.dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.datedialog);
		((TextView) findViewById(R.id.tvTitle_titlelayout)).setText("就读时间");
		ImageButton btnLeft = (ImageButton) findViewById(R.id.btnLeft_titlelayout);
		btnLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		findViewById(R.id.btnRight_titlelayout).setVisibility(View.INVISIBLE);
		final DatePicker fromDatePicker = (DatePicker) findViewById(R.id.dpfrom_datedialog);
		final DatePicker toDatePicker = (DatePicker) findViewById(R.id.dpto_datedialog);
		hideMonth(fromDatePicker);
		hideMonth(toDatePicker);
		Integer numSdk = Integer.parseInt(Build.VERSION.SDK);
		// With no start year, the picker moves three years back from the year it shows, so a
		// picker on year Y starts at Y - 3. The month argument is zero-based, so 1 selects
		// February, but month and day are hidden and only the year is read back.
		if (fromDate == null || "".equals(fromDate) || "0".equals(fromDate)) {
			int yearDefault = fromDatePicker.getYear() - 3;
			fromDatePicker.updateDate(yearDefault, 1, 1);
		} else {
			// Integer.valueOf throws NumberFormatException when a non-empty value is not a whole
			// number.
			fromDatePicker.updateDate(Integer.valueOf(fromDate), 1, 1);
		}
		// An unset end year leaves the end picker on its initial date.
		if (toDate != null && !"".equals(toDate) && !"0".equals(toDate)) {
			toDatePicker.updateDate(Integer.valueOf(toDate), 1, 1);
		}
		findViewById(R.id.btnconfirm_datedialog).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Equal years pass; only a start year after the end year shows the warning, and
				// the dialog then stays open.
				if ( fromDatePicker.getYear() >toDatePicker.getYear()) {
					Toast.makeText(mContext, "入学时间不能大于毕业时间", Toast.LENGTH_SHORT).show();
				}else{
					dateDialogListener.onConfirm(String.valueOf(fromDatePicker.getYear()), String.valueOf(toDatePicker.getYear()));
					dismiss();
				}
				
			}
		});
		findViewById(R.id.btncancel_datedialog).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	// 隐藏月份
	public void hideMonth(android.widget.DatePicker mDatePicker) {
		// Hides the month and day spinners by reaching the picker's child views by position: two
		// nested levels down from ICE_CREAM_SANDWICH_MR1 on, one level before that. Children 1 and
		// 2 are hidden and child 0 stays, so this relies on the platform's internal DatePicker
		// layout.
		if (mDatePicker != null) {
			Integer numSdk = Integer.parseInt(Build.VERSION.SDK);
			if (numSdk >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
				((ViewGroup) ((ViewGroup) mDatePicker.getChildAt(0)).getChildAt(0)).getChildAt(1).setVisibility(View.GONE);
				((ViewGroup) ((ViewGroup) mDatePicker.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
			} else {
				((ViewGroup) mDatePicker.getChildAt(0)).getChildAt(1).setVisibility(View.GONE);
				((ViewGroup) mDatePicker.getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Receives the chosen years as decimal strings, the start year first.
	 */
	public interface DateDialogListener {
		void onConfirm(String fromDate, String toDate);
	}
}
