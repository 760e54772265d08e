/*
 * Shows the hands-free alarm options as switches and seekbars and copies them between the widgets
 * and the inherited alarmSettings. onSettingsLoaded fills the widgets from alarmSettings.
 * applySettingsToDevice writes the widgets back before handing over to the base class. initToolbar
 * subscribes to seekbar changes to keep the value labels current and makes each switch's parent
 * row toggle that switch. The four show…Dialog methods let a value be typed in instead of dragged.
 * Every widget field must be assigned, as HandsFreeSettingsActivity_.onViewChanged does, before
 * initToolbar or any other method here runs.
 */
package ru.melritra.pandora.ui.settings;

import android.text.InputType;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import ru.melritra.pandora.BaseSettingsActivity;
import ru.melritra.pandora.R;

import unnamed.AlertDialogs;
import com.jakewharton.rxbinding.widget.RxSeekBar;
import com.jakewharton.rxbinding.view.RxView;

public class HandsFreeSettingsActivity extends BaseSettingsActivity {

	/**
	 * The widget fields start out null and are filled by HandsFreeSettingsActivity_.onViewChanged;
	 * the methods below dereference them without null checks.
	 */
	SwitchCompat enableSecureSwitch;

	SwitchCompat disableSecureSwitch;

	SwitchCompat disableSoundSwitch;

	SwitchCompat disableSecureWithOpenedDoorsSwitch;

	SwitchCompat disableDisarmWithoutTokenSwitch;

	TextView tokenRssiValue;

	SeekBar tokenRssiSeekBar;

	TextView tokenHysteresisValue;

	SeekBar tokenHysteresisSeekBar;

	SwitchCompat phoneLikeTokenSwitch;

	TextView phoneRssiValue;

	SeekBar phoneRssiSeekBar;

	TextView phoneHysteresisValue;

	SeekBar phoneHysteresisSeekBar;

	LinearLayout phoneSettingsLayout;

	TextView programmingModeHint;

	@Override
	public void initToolbar() {

		super.initToolbar();

		// RxSeekBar.changes emits programmatic setProgress calls as well as user drags, so the
		// setProgress calls in onSettingsLoaded and in the dialogs also refresh this label; for
		// example, progress 42 is shown as "42dB".
		RxSeekBar.changes(tokenRssiSeekBar).subscribe(integer -> {
			tokenRssiValue.setText(String.format("%ddB", integer));
		});

		// In the format, "%%" is a literal percent sign, so progress 15 is shown as "15%".
		RxSeekBar.changes(tokenHysteresisSeekBar).subscribe(integer -> {
			tokenHysteresisValue.setText(String.format("%d%%", integer));
		});

		RxSeekBar.changes(phoneRssiSeekBar).subscribe(integer -> {
			phoneRssiValue.setText(String.format("%ddB", integer));
		});

		RxSeekBar.changes(phoneHysteresisSeekBar).subscribe(integer -> {
			phoneHysteresisValue.setText(String.format("%d%%", integer));
		});

		// A tap anywhere on the switch's parent row flips the switch, so the parent must be a View
		// for the cast to hold; each of the six switches below gets the same wiring.
		RxView.clicks((View) phoneLikeTokenSwitch.getParent()).subscribe((Void) -> {
			phoneLikeTokenSwitch.toggle();
		});

		RxView.clicks((View) disableSecureWithOpenedDoorsSwitch.getParent()).subscribe((Void) -> {
			disableSecureWithOpenedDoorsSwitch.toggle();
		});

		RxView.clicks((View) disableSoundSwitch.getParent()).subscribe((Void) -> {
			disableSoundSwitch.toggle();
		});

		RxView.clicks((View) disableSecureSwitch.getParent()).subscribe((Void) -> {
			disableSecureSwitch.toggle();
		});

		RxView.clicks((View) enableSecureSwitch.getParent()).subscribe((Void) -> {
			enableSecureSwitch.toggle();
		});

		RxView.clicks((View) disableDisarmWithoutTokenSwitch.getParent()).subscribe((Void) -> {
			disableDisarmWithoutTokenSwitch.toggle();
		});
	}

	@Override
	protected void onSettingsLoaded() {

		// Each switch and seekbar takes its stored value from alarmSettings, and the seekbar
		// change subscriptions then update the matching labels.
		enableSecureSwitch.setChecked(alarmSettings.isHandsFreeEnableSecure());
		disableSecureSwitch.setChecked(alarmSettings.isHandsFreeDisableSecure());
		disableSoundSwitch.setChecked(alarmSettings.isHandsFreeDisableSound());
		disableSecureWithOpenedDoorsSwitch.setChecked(alarmSettings.isHandsFreeDisableSecureWithOpenedDoors());
		disableDisarmWithoutTokenSwitch.setChecked(alarmSettings.isHandsFreeDisableDisarmWithoutToken());

		tokenRssiSeekBar.setProgress(alarmSettings.getHandsFreeTokenRSSILevel());
		tokenHysteresisSeekBar.setProgress(alarmSettings.getHandsFreeTokenHysteresisLevel());

		phoneLikeTokenSwitch.setChecked(alarmSettings.isHandsFreeUsePhoneLikeToken());

		phoneRssiSeekBar.setProgress(alarmSettings.getHandsFreePhoneRSSILevel());
		phoneHysteresisSeekBar.setProgress(alarmSettings.getHandsFreePhoneHysteresisLevel());

		// Phone-as-token settings are locked unless the device is in programming mode
		if (!device.isProgrammingMode()) {

			phoneLikeTokenSwitch.setEnabled(false);
			phoneRssiSeekBar.setEnabled(false);
			phoneHysteresisSeekBar.setEnabled(false);
			// Disabling a ViewGroup does not disable its children, which is why the switch and
			// both seekbars are disabled one by one; the alpha only dims the block.
			phoneSettingsLayout.setAlpha(0.2f);
			phoneSettingsLayout.setEnabled(false);

			programmingModeHint.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void applySettingsToDevice() {

		// Disabled phone controls still hold the values loaded into them, so those settings are
		// written back unchanged.
		alarmSettings.setHandsFreeEnableSecure(enableSecureSwitch.isChecked());
		alarmSettings.setHandsFreeDisableSecure(disableSecureSwitch.isChecked());
		alarmSettings.setHandsFreeDisableSound(disableSoundSwitch.isChecked());
		alarmSettings.setHandsFreeDisableSecureWithOpenedDoors(disableSecureWithOpenedDoorsSwitch.isChecked());
		alarmSettings.setHandsFreeDisableDisarmWithoutToken(disableDisarmWithoutTokenSwitch.isChecked());

		alarmSettings.setHandsFreeTokenRSSILevel(tokenRssiSeekBar.getProgress());
		alarmSettings.setHandsFreeTokenHysteresisLevel(tokenHysteresisSeekBar.getProgress());

		alarmSettings.setHandsFreeUsePhoneLikeToken(phoneLikeTokenSwitch.isChecked());

		alarmSettings.setHandsFreePhoneRSSILevel(phoneRssiSeekBar.getProgress());
		alarmSettings.setHandsFreePhoneHysteresisLevel(phoneHysteresisSeekBar.getProgress());

		// The widget values are copied into alarmSettings first, so the base call works with the
		// edited values and not the loaded ones.
		super.applySettingsToDevice();
	}

	/**
	 * Opens a numeric input dialog for the phone hysteresis; an accepted value moves the seekbar
	 * and sets the label straight away.
	 */
	public void showPhoneHysteresisDialog() {
		AlertDialogs.Builder dialogBuilder = new AlertDialogs.Builder(HandsFreeSettingsActivity.this);

		dialogBuilder.setTitle(R.string.dialog_hands_free_rssi_digit);

		dialogBuilder.setInputType(InputType.TYPE_CLASS_NUMBER);
		dialogBuilder.input(null, null, (dialog, sequence) -> {

			try {
				// An empty or non-numeric entry makes Integer.valueOf throw, and the empty catch
				// below swallows it, leaving the seekbar and label as they were.
				int value = Integer.valueOf(sequence.toString());

				// Values outside 0..120 are ignored
				if (value >= 0 && value <= 120) {
					// For example, "45" sets the bar to 45 and the label to "45%", while "130"
					// fails the range check and changes nothing.
					phoneHysteresisSeekBar.setProgress(value);
					phoneHysteresisValue.setText(String.format("%d%%", value));
				}

			} catch (Exception e) {
			}
		});
		AlertDialogs dialog = dialogBuilder.show();
		// The field is prefilled from the value stored in alarmSettings, not from the seekbar, so
		// a bar that was moved but not applied still shows the stored number.
		dialog.getInputField().setText(alarmSettings.getHandsFreePhoneHysteresisLevel().toString());
	}

	/**
	 * Works like showPhoneHysteresisDialog, but it drives the phone RSSI seekbar and uses a "dB"
	 * label, so "60" gives "60dB".
	 */
	public void showPhoneRssiDialog() {
		AlertDialogs.Builder dialogBuilder = new AlertDialogs.Builder(HandsFreeSettingsActivity.this);

		dialogBuilder.setTitle(R.string.dialog_hands_free_rssi_hysteresis_digit);

		dialogBuilder.setInputType(InputType.TYPE_CLASS_NUMBER);

		dialogBuilder.input(null, null, (dialog, sequence) -> {
			try {
				int value = Integer.valueOf(sequence.toString());

				if (value >= 0 && value <= 120) {
					phoneRssiSeekBar.setProgress(value);
					phoneRssiValue.setText(String.format("%ddB", value));
				}

			} catch (Exception e) {
			}
		});
		AlertDialogs dialog = dialogBuilder.show();
		dialog.getInputField().setText(alarmSettings.getHandsFreePhoneRSSILevel().toString());
	}

	/**
	 * Applies the same 0 to 120 check and prefill to the token hysteresis seekbar and its "%"
	 * label.
	 */
	public void showTokenHysteresisDialog() {
		AlertDialogs.Builder dialogBuilder = new AlertDialogs.Builder(HandsFreeSettingsActivity.this);

		dialogBuilder.setTitle(R.string.dialog_hands_free_rssi_digit);

		dialogBuilder.setInputType(InputType.TYPE_CLASS_NUMBER);
		dialogBuilder.input(null, null, (dialog, sequence) -> {

			try {
				int value = Integer.valueOf(sequence.toString());

				if (value >= 0 && value <= 120) {
					tokenHysteresisSeekBar.setProgress(value);
					tokenHysteresisValue.setText(String.format("%d%%", value));
				}

			} catch (Exception e) {
			}
		});
		AlertDialogs dialog = dialogBuilder.show();
		dialog.getInputField().setText(alarmSettings.getHandsFreeTokenHysteresisLevel().toString());
	}

	/**
	 * Applies the same 0 to 120 check and prefill to the token RSSI seekbar and its "dB" label.
	 */
	public void showTokenRssiDialog() {

		AlertDialogs.Builder dialogBuilder = new AlertDialogs.Builder(HandsFreeSettingsActivity.this);

		dialogBuilder.setTitle(R.string.dialog_hands_free_rssi_hysteresis_digit);

		dialogBuilder.setInputType(InputType.TYPE_CLASS_NUMBER);

		dialogBuilder.input(null, null, (dialog, sequence) -> {
			try {
				int value = Integer.valueOf(sequence.toString());

				if (value >= 0 && value <= 120) {
					tokenRssiSeekBar.setProgress(value);
					tokenRssiValue.setText(String.format("%ddB", value));
				}

			} catch (Exception e) {
			}
		});
		AlertDialogs dialog = dialogBuilder.show();
		dialog.getInputField().setText(alarmSettings.getHandsFreeTokenRSSILevel().toString());
	}
}
