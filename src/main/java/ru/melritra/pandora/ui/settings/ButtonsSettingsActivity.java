/*
 * Lets the user pick which commands fill two button lists and which command sits on the main
 * center button, then stores those choices in the runtime buttons settings. initToolbar builds
 * three adapters, fills them through loadItems from the stored command lists and opens the first
 * tab. Tab clicks call showFirstTab, showSecondTab or showIconTab, each of which swaps the adapter
 * on the one shared ListView. Every tab switch and the back press run validateAndSave, which
 * collects the checked items of both lists plus currentMode and saves them only when each list has
 * one to four entries.
 */
package ru.melritra.pandora.ui.settings;

import android.widget.LinearLayout;
import android.widget.ListView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.LinkedList;
import java.util.List;

import ru.melritra.pandora.BaseActivity;
import ru.melritra.pandora.PandoraApplication;
import ru.melritra.pandora.ui.views.PandoraTimeoutImageButton;

import unnamed.AlarmSetting;
import unnamed.AlarmSettingAdapter;
import unnamed.ColorResolver;
import unnamed.IconAdapter;
import unnamed.IconResolver;
import unnamed.AlertDialogs;

public class ButtonsSettingsActivity extends BaseActivity {

    /**
     * One list serves all three tabs; each show*Tab method replaces its adapter and item click
     * listener.
     */
    ListView buttonsList;

    /**
     * mainButton shows the icon of currentMode and opens the icon tab when clicked; upButton and
     * downButton are disabled and dimmed in initToolbar.
     */
    PandoraTimeoutImageButton mainButton, upButton, downButton;

    LinearLayout firstTabLayout, secondTabLayout;

    CircleImageView iconImage;

    /**
     * The icon adapter holds the candidate center commands, while the two AlarmSettingAdapters
     * hold one AlarmSetting per command code whose enabled flag marks the code as chosen for that
     * list.
     */
    private IconAdapter iconAdapter;
    private AlarmSettingAdapter firstAdapter;
    private AlarmSettingAdapter secondAdapter;

    /**
     * Command code for the center button; it starts from the stored center command and changes
     * only when a different icon is selected.
     */
    private int currentMode;
    /**
     * Reset to false by validateAndSave and set by the icon listener whenever the picked command
     * differs from currentMode.
     */
    private boolean changed;

    /**
     * Builds a drawable name from the mode and the icon suffix in the app settings, for example
     * mode 21 gives "command_21_main_control_button_center" followed by the suffix, and resolves
     * it to a resource id.
     */
    private void setButtonIcon(PandoraTimeoutImageButton button, int mode) {
        int id = IconResolver.getDrawableId("command_%d_main_control_button_center%s", new Object[]{mode, PandoraApplication.getInstance().getSettings().getIconSuffix()}, this);

        // A lookup that finds nothing yields a non-positive id, so the button keeps its previous
        // image instead of being cleared.
        if (id > 0) {
            button.setImageResource(id);
        }
    }

    /**
     * Fills both lists in the same fixed order, marking each code enabled when the stored list for
     * that tab already contains it; the code is passed as the AlarmSetting time, which
     * validateAndSave reads back with getTime.
     */
    private void loadItems() {
        // Codes 16 and 65535 are offered only outside limited mode, so a limited list has 10 rows
        // instead of 12.
        if (!runtimeStorage.isLimitedMode()) {
            firstAdapter.add(new AlarmSetting(runtimeStorage.getButtonsSettings().getFirstCommands().contains(16), 16));
        }

        firstAdapter.add(new AlarmSetting(runtimeStorage.getButtonsSettings().getFirstCommands().contains(33), 33));
        firstAdapter.add(new AlarmSetting(runtimeStorage.getButtonsSettings().getFirstCommands().contains(34), 34));
        firstAdapter.add(new AlarmSetting(runtimeStorage.getButtonsSettings().getFirstCommands().contains(21), 21));
        firstAdapter.add(new AlarmSetting(runtimeStorage.getButtonsSettings().getFirstCommands().contains(23), 23));
        firstAdapter.add(new AlarmSetting(runtimeStorage.getButtonsSettings().getFirstCommands().contains(35), 35));
        firstAdapter.add(new AlarmSetting(runtimeStorage.getButtonsSettings().getFirstCommands().contains(24), 24));
        firstAdapter.add(new AlarmSetting(runtimeStorage.getButtonsSettings().getFirstCommands().contains(255), 255));
        firstAdapter.add(new AlarmSetting(runtimeStorage.getButtonsSettings().getFirstCommands().contains(40), 40));
        firstAdapter.add(new AlarmSetting(runtimeStorage.getButtonsSettings().getFirstCommands().contains(4), 4));
        if (!runtimeStorage.isLimitedMode()) {
            firstAdapter.add(new AlarmSetting(runtimeStorage.getButtonsSettings().getFirstCommands().contains(65535), 65535));
        }
        firstAdapter.add(new AlarmSetting(runtimeStorage.getButtonsSettings().getFirstCommands().contains(50), 50));

        if (!runtimeStorage.isLimitedMode()) {
            secondAdapter.add(new AlarmSetting(runtimeStorage.getButtonsSettings().getSecondCommands().contains(16), 16));
        }

        secondAdapter.add(new AlarmSetting(runtimeStorage.getButtonsSettings().getSecondCommands().contains(33), 33));
        secondAdapter.add(new AlarmSetting(runtimeStorage.getButtonsSettings().getSecondCommands().contains(34), 34));
        secondAdapter.add(new AlarmSetting(runtimeStorage.getButtonsSettings().getSecondCommands().contains(21), 21));
        secondAdapter.add(new AlarmSetting(runtimeStorage.getButtonsSettings().getSecondCommands().contains(23), 23));
        secondAdapter.add(new AlarmSetting(runtimeStorage.getButtonsSettings().getSecondCommands().contains(35), 35));
        secondAdapter.add(new AlarmSetting(runtimeStorage.getButtonsSettings().getSecondCommands().contains(24), 24));
        secondAdapter.add(new AlarmSetting(runtimeStorage.getButtonsSettings().getSecondCommands().contains(255), 255));
        secondAdapter.add(new AlarmSetting(runtimeStorage.getButtonsSettings().getSecondCommands().contains(40), 40));
        secondAdapter.add(new AlarmSetting(runtimeStorage.getButtonsSettings().getSecondCommands().contains(4), 4));
        if (!runtimeStorage.isLimitedMode()) {
            secondAdapter.add(new AlarmSetting(runtimeStorage.getButtonsSettings().getSecondCommands().contains(65535), 65535));
        }
        secondAdapter.add(new AlarmSetting(runtimeStorage.getButtonsSettings().getSecondCommands().contains(50), 50));

        // The center button choices are the same four codes whether or not limited mode is on.
        iconAdapter.add(4);
        iconAdapter.add(21);

        iconAdapter.add(65535);

        iconAdapter.add(50);
    }

    /**
     * Returns true and persists only when both lists hold between one and four enabled codes;
     * otherwise it shows one alert and returns false without saving.
     */
    private boolean validateAndSave() {
        changed = false;
        List<Integer> first = new LinkedList<>();

        // Enabled codes are gathered in adapter order, so the saved list follows the display order
        // rather than the order the user ticked them.
        for (int i = 0; i < firstAdapter.getCount(); i++) {
            if (firstAdapter.getItem(i).isEnabled()) {
                first.add(firstAdapter.getItem(i).getTime());
            }
        }

        List<Integer> second = new LinkedList<>();

        for (int i = 0; i < secondAdapter.getCount(); i++) {
            if (secondAdapter.getItem(i).isEnabled()) {
                second.add(secondAdapter.getItem(i).getTime());
            }
        }

        // The first list is checked before the second, so only one dialog appears; for example
        // five ticks in the first list give the first title and return false even if the second
        // list is invalid too.
        if (first.size() == 0 || first.size() > 4) {
            AlertDialogs.Builder builder = new AlertDialogs.Builder(this);
            builder.title(2131820684);
            builder.content(getString(2131821566));
            builder.positiveText(android.R.string.ok);
            builder.build().show();

            return false;
        } else if (second.size() == 0 || second.size() > 4) {
            AlertDialogs.Builder builder = new AlertDialogs.Builder(this);
            builder.title(2131820685);
            builder.content(getString(2131821566));
            builder.positiveText(android.R.string.ok);
            builder.build().show();

            return false;
        } else {
            // The center command, both lists and the save call happen together only on the valid
            // branch, so a failed check leaves the stored settings untouched.
            runtimeStorage.getButtonsSettings().setCenterCommand(currentMode);
            runtimeStorage.getButtonsSettings().setFirstCommands(first);
            runtimeStorage.getButtonsSettings().setSecondCommands(second);
            runtimeStorage.getButtonsSettings().save();

            return true;
        }
    }

    /**
     * Runs after the views are bound, since it reads and changes the buttons and layouts straight
     * away.
     */
    @Override
    public void initToolbar() {
        super.initToolbar();

        // The adapters must exist before loadItems adds items to them.
        iconAdapter = new IconAdapter(this);
        firstAdapter = new AlarmSettingAdapter(this);
        secondAdapter = new AlarmSettingAdapter(this);

        loadItems();

        // Only the main button stays active here; up and down are disabled and shown at 0.2 alpha.
        upButton.setEnabled(false);
        upButton.setAlpha(0.2f);

        downButton.setEnabled(false);
        downButton.setAlpha(0.2f);

        // currentMode must be set before showFirstTab, because that call's validateAndSave writes
        // currentMode back as the center command.
        currentMode = runtimeStorage.getButtonsSettings().getCenterCommand();
        setButtonIcon(mainButton, currentMode);

        showFirstTab();
    }

    /**
     * Highlights the first tab, shows the first list and removes the icon tab's row click handler.
     */
    public void showFirstTab() {
        // The result is ignored, so the tab switches even when an alert about invalid selections
        // is shown.
        validateAndSave();

        firstTabLayout.setBackgroundResource(ColorResolver.resolve(2130969636, ButtonsSettingsActivity.this));
        secondTabLayout.setBackgroundResource(android.R.color.transparent);
        iconImage.setImageResource(ColorResolver.resolve(2130969637, ButtonsSettingsActivity.this));

        buttonsList.setAdapter(firstAdapter);
        // Clearing the listener stops row taps from reaching the icon adapter's select call left
        // over from the icon tab.
        buttonsList.setOnItemClickListener(null);

        firstAdapter.notifyDataSetChanged();
    }

    /**
     * Mirrors showFirstTab for the second list, swapping which tab layout gets the highlight.
     */
    public void showSecondTab() {
        validateAndSave();

        secondTabLayout.setBackgroundResource(ColorResolver.resolve(2130969636, ButtonsSettingsActivity.this));
        firstTabLayout.setBackgroundResource(android.R.color.transparent);
        iconImage.setImageResource(ColorResolver.resolve(2130969637, ButtonsSettingsActivity.this));

        buttonsList.setAdapter(secondAdapter);
        buttonsList.setOnItemClickListener(null);

        secondAdapter.notifyDataSetChanged();
    }

    /**
     * Clears both tab highlights, highlights the icon image instead and shows the center command
     * choices.
     */
    public void showIconTab() {
        validateAndSave();

        firstTabLayout.setBackgroundResource(android.R.color.transparent);
        secondTabLayout.setBackgroundResource(android.R.color.transparent);
        iconImage.setImageResource(ColorResolver.resolve(2130969636, ButtonsSettingsActivity.this));

        buttonsList.setAdapter(iconAdapter);
        iconAdapter.notifyDataSetChanged();

        // Updates currentMode and the main button icon only when the chosen value differs, so
        // selecting the current command changes nothing.
        iconAdapter.setOnCommandSelectedListener((value) -> {
            changed = currentMode != value;
            if (changed) {
                currentMode = value;
                setButtonIcon(mainButton, value);
            }
        });
        // Marks the current center command in the list.
        iconAdapter.select(this.currentMode);

        // A row tap passes that row's command to select, which reaches the listener installed
        // above.
        buttonsList.setOnItemClickListener((parent, view, position, id) -> {
            iconAdapter.select(iconAdapter.getItem(position));
        });
    }

    /**
     * Leaving is blocked while either list is empty or has more than four entries; the alert from
     * validateAndSave explains why.
     */
    @Override
    public void onBackPressed() {
        if (!validateAndSave()) return;
        super.onBackPressed();
    }
}
