/*
 * Shows the terms on a widget-configure screen and reports the widget id back as the result once
 * they are accepted. If acceptance is already stored it returns OK at once without showing the
 * terms. Otherwise the checkbox toggles the OK button, whose click stores acceptance, returns OK
 * and starts the widget service, while Cancel just finishes.
 */
package com.valsaro.bonusapps;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class TermsActivity extends Activity {

	private int m_appWidgetId;

	private Button m_okButton;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The result is CANCELED up front, so back, Cancel or the missing-id path all report
		// cancellation unless resultOk replaces it.
		setResult(RESULT_CANCELED);

		final Intent intent = getIntent();
		final Bundle extras = intent.getExtras();
		if (extras != null) {
			// With no extras the field keeps its default 0, which equals INVALID_APPWIDGET_ID, so
			// that case also finishes below.
			m_appWidgetId = extras.getInt(
					AppWidgetManager.EXTRA_APPWIDGET_ID,
					AppWidgetManager.INVALID_APPWIDGET_ID);
		}

		if (m_appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			finish();
		} else {
			final AppEngine ae = (AppEngine) getApplication();
			if (ae.isTermAccepted()) {
				resultOk();
			} else {
				setContentView(R.layout.appwidget_configure);

				final View v = findViewById(R.id.WebView01);
				// The type check means a layout whose view is not a WebView simply shows no terms.
				if (v instanceof WebView) {
					final WebView wv = (WebView) v;
					final String html = readAsset(R.raw.terms);
					wv.loadData(html, "text/html", "utf-8");
				}

				m_okButton = (Button) findViewById(R.id.okButton);

				final CheckBox checkBox =
						(CheckBox) findViewById(R.id.acceptCheckBox);
				checkBox.setOnCheckedChangeListener(
						new CompoundButton.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(
									final CompoundButton buttonView,
									final boolean isChecked) {
								// OK can only be pressed while the box is checked; unchecking
								// disables it again.
								m_okButton.setEnabled(isChecked);
							}
						});

				m_okButton.setOnClickListener(
						new Button.OnClickListener() {
							@Override
							public void onClick(final View v) {
								// mark as accepted
								final AppEngine ae = (AppEngine)
										getApplication();
								// Acceptance is stored before returning, so the next configure
								// launch takes the early resultOk path.
								ae.setTermAccepted();

								// return OK
								resultOk();

								// start the widget service
								final Intent serviceIntent = new Intent(
										TermsActivity.this,
										WidgetService.class);
								startService(serviceIntent);
							}
						});

				findViewById(R.id.cancelButton).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(final View v) {
								finish();
							}
						});
			}
		}

	}

	/**
	 * The extra carries the widget id the caller asked about; finish follows so the result is
	 * delivered right away.
	 */
	private void resultOk() {
		final Intent resultValue = new Intent();
		resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
				m_appWidgetId);
		setResult(RESULT_OK, resultValue);
		finish();
	}

	private String readAsset(final int resId) {
		String assetText = "";
		BufferedReader in = null;

		try {
			final StringBuilder buf = new StringBuilder();
			final InputStream inputStream = getResources()
					.openRawResource(resId);
			in = new BufferedReader(new InputStreamReader(inputStream));
			String str;
			// Lines are joined without their line breaks, which the HTML rendering ignores anyway.
			while ((str = in.readLine()) != null) {
				buf.append(str);
			}
			// Only reached after a full read, so any exception leaves the empty string as the
			// result.
			assetText = buf.toString();
		} catch (final Exception ex) {
			// ignore
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (final IOException ex) {
					// ignore
				}
			}
		}

		return assetText;
	}

}
