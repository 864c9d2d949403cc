/*
 * Robolectric tests of the custom preferences on a PreferenceActivity screen: colour, multi-select
 * list, list with a formatted summary, number, text number, picture and time. setUp builds the
 * activity and an empty screen. Each test adds a preference under a key and opens its dialog with
 * click. The test then works the dialog and checks both the value in the default SharedPreferences
 * and what the preference shows. idle runs posted main-looper work after clicks and presses so the
 * asserts see its results, and veto supplies a listener that refuses every change.
 */
package com.dw.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dw.number2location.zh_cn.R;
import com.dw.widget.ColorPickerView;
import com.report.ViewIds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {
    /** A caller's settings screen. */
    public static class SettingsActivity extends PreferenceActivity {
    }

    private PreferenceActivity activity;
    private PreferenceScreen screen;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // setup() drives the activity through create, start and resume, so its list view exists
        // for clicks and row views.
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // A fresh empty screen replaces any existing one, so each test holds only the preferences
        // it adds.
        screen = activity.getPreferenceManager().createPreferenceScreen(activity);
        activity.setPreferenceScreen(screen);
        // The preferences save their values in the default shared preferences, and the asserts
        // read them back from there.
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    private static void idle() {
        // Runs every task queued on the main looper, so dialogs and saved values exist before the
        // next assert.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends Preference> T add(T preference, String key) {
        // The key is set before the preference joins the screen, because attaching it reads the
        // value stored for that key.
        preference.setKey(key);
        screen.addPreference(preference);
        return preference;
    }

    /** Clicks the preference's row, as the screen's list does. */
    private Dialog click(Preference preference) {
        // The position passed is the preference's order. With preferences added in turn and no
        // explicit order, that order is their index on the screen.
        screen.onItemClick(activity.getListView(), null, preference.getOrder(), 0);
        idle();
        // Returns the newest dialog that was shown.
        return ShadowAlertDialog.getLatestDialog();
    }

    private static void press(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        idle();
    }

    private static Preference.OnPreferenceChangeListener veto() {
        // Returning false refuses every change, so the stored value must stay as it was.
        return (preference, value) -> false;
    }

    @Test
    public void colorPreferencePicksAColourInItsDialog() {
        ColorPreference preference = add(new ColorPreference(activity, null), "color");
        // The row's colour label shows the set colour as a ColorDrawable background.
        preference.setColor(0xFF00FF00);
        View row = preference.getView(null, activity.getListView());
        assertEquals(0xFF00FF00, ((ColorDrawable) row.findViewById(ViewIds.colorLabel).getBackground()).getColor());

        Dialog dialog = click(preference);
        EditText hex = (EditText) dialog.findViewById(ViewIds.colorHex);
        ColorPickerView picker = (ColorPickerView) dialog.findViewById(ViewIds.colorPicker);
        // The hex field starts at the current colour as eight uppercase hex digits, alpha first.
        assertEquals("FF00FF00", hex.getText().toString());
        // The dialog has been laid out, so the field has a real height.
        assertTrue(hex.getHeight() > 0);
        // Typing hex moves the picker, and setting the picker rewrites the text, so the two stay
        // in step in both directions.
        hex.setText("80FF0000");
        assertEquals(0x80FF0000, picker.getColor());
        picker.setColor(0xFF123456);
        assertEquals("FF123456", hex.getText().toString());

        press(dialog, AlertDialog.BUTTON_POSITIVE);
        // OK saves the picker's colour under the key, and a freshly built row shows it.
        assertEquals(0xFF123456, prefs.getInt("color", 0));
        row = preference.getView(null, activity.getListView());
        assertEquals(0xFF123456, ((ColorDrawable) row.findViewById(ViewIds.colorLabel).getBackground()).getColor());
    }

    @Test
    public void colorPreferenceRules() {
        ColorPreference preference = add(new ColorPreference(activity, null), "color");
        preference.setDefaultValue(0xFF0000FF);
        preference.setColor(0xFF00FF00);

        Dialog dialog = click(preference);
        // Measured with no width of its own, the picker takes half its height as its width.
        ColorPickerView picker = (ColorPickerView) dialog.findViewById(ViewIds.colorPicker);
        picker.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        assertEquals(200, picker.getMeasuredWidth());
        assertEquals(400, picker.getMeasuredHeight());

        // Text that is not hex leaves the picker alone.
        ((EditText) dialog.findViewById(ViewIds.colorHex)).setText("zz");
        assertEquals(0xFF00FF00, ((ColorPickerView) dialog.findViewById(ViewIds.colorPicker)).getColor());

        // The neutral button restores the default.
        press(dialog, AlertDialog.BUTTON_NEUTRAL);
        // The saved value is the one from setDefaultValue, blue, not the green set before the
        // dialog opened.
        assertEquals(0xFF0000FF, prefs.getInt("color", 0));

        // A change listener can veto both the picked and the default colour.
        preference.setColor(0xFF00FF00);
        preference.setOnPreferenceChangeListener(veto());
        dialog = click(preference);
        ((ColorPickerView) dialog.findViewById(ViewIds.colorPicker)).setColor(0xFFFFFFFF);
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        // The colour stays green because the vetoed white pick is never saved.
        assertEquals(0xFF00FF00, prefs.getInt("color", 0));
        press(click(preference), AlertDialog.BUTTON_NEUTRAL);
        assertEquals(0xFF00FF00, prefs.getInt("color", 0));
    }

    @Test
    public void multiSelectStoresTheCheckedValuesJoinedBySemicolons() {
        // Three entries with the values "r", "g" and "b".
        MultiSelectListPreference preference = add(new MultiSelectListPreference(activity, null), "colors");
        preference.setEntries(new CharSequence[] {"Red", "Green", "Blue"});
        preference.setEntryValues(new CharSequence[] {"r", "g", "b"});

        Dialog dialog = click(preference);
        ListView list = ((AlertDialog) dialog).getListView();
        // Checks Red and Blue.
        shadowOf(list).performItemClick(0);
        shadowOf(list).performItemClick(2);
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        // The checked values, "r" and "b", are joined by a semicolon in entry order.
        assertEquals("r;b", prefs.getString("colors", null));

        dialog = click(preference);
        list = ((AlertDialog) dialog).getListView();
        // Reopening checks exactly the stored values.
        assertTrue(list.isItemChecked(0));
        assertFalse(list.isItemChecked(1));
        assertTrue(list.isItemChecked(2));
        shadowOf(list).performItemClick(0);
        shadowOf(list).performItemClick(2);
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        // Unchecking both stores the text "null", not an absent value, so getString's null default
        // is not returned.
        assertEquals("null", prefs.getString("colors", null));
    }

    @Test
    public void myListPreferenceFormatsTheSummaryWithTheEntry() {
        // The summary pattern holds %s, which the chosen entry fills.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(android.R.attr.summary, "Size: %s").build();
        MyListPreference preference = add(new MyListPreference(activity, attrs), "size");
        preference.setEntries(new CharSequence[] {"100%", "Large"});
        preference.setEntryValues(new CharSequence[] {"p", "l"});
        // With no value chosen, the summary gets the text "Not set".
        assertEquals("Size: Not set", preference.getSummary());

        // Tapping the second entry picks "Large" and saves its value "l". No OK press is needed.
        shadowOf(((AlertDialog) click(preference)).getListView()).performItemClick(1);
        idle();
        assertEquals("l", prefs.getString("size", null));
        assertEquals("Size: Large", preference.getSummary());

        // The pattern is formatted once, so an entry may hold a %.
        preference.setValue("p");
        // A new pattern from setSummary is also filled with the current entry. The % in "100%"
        // stays literal in the result.
        preference.setSummary("Now %s");
        assertEquals("Now 100%", preference.getSummary());
    }

    private AttributeSet numberAttrs() {
        // min 3, max 9 and a message, read from the app's own attributes by both number
        // preferences.
        return Robolectric.buildAttributeSet()
                .addAttribute(R.attr.min, "3")
                .addAttribute(R.attr.max, "9")
                .addAttribute(R.attr.message, "How many?")
                .build();
    }

    @Test
    public void numberPreferencePicksWithinItsRange() {
        // The title and summary below both hold %d, which the value fills.
        NumberPreference preference = new NumberPreference(activity, numberAttrs());
        preference.setTitle("Count %d");
        preference.setSummary("%d items");
        add(preference, "count");
        // 4 lies inside 3..9, so the picker opens on it.
        preference.setValue(4);

        Dialog dialog = click(preference);
        // The dialog's picker is the platform android.widget.NumberPicker.
        NumberPicker picker = (NumberPicker) dialog.findViewById(ViewIds.numberPicker);
        assertEquals(3, picker.getMinValue());
        assertEquals(9, picker.getMaxValue());
        assertEquals(4, picker.getValue());
        // The message attribute is shown in the dialog's text view.
        assertEquals("How many?", ((TextView) dialog.findViewById(ViewIds.numberMessage)).getText().toString());
        picker.setValue(7);
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        // Picking 7 and pressing OK stores 7 as an int, turns "Count %d" into "Count 7" and turns
        // "%d items" into "7 items".
        assertEquals(7, prefs.getInt("count", 0));
        assertEquals("Count 7", preference.getTitle());
        assertEquals("7 items", preference.getSummary());
    }

    @Test
    public void textNumberPreferenceStoresTextAndReadsBadTextAsZero() {
        TextNumberPreference preference = add(new TextNumberPreference(activity, numberAttrs()), "text_count");
        preference.setValue(5);
        // The value is stored as text: 5 becomes "5".
        assertEquals("5", prefs.getString("text_count", null));

        // Text that is not a number, written before the preference is attached.
        prefs.edit().putString("bad_count", "many").commit();
        TextNumberPreference bad = add(new TextNumberPreference(activity, numberAttrs()), "bad_count");
        // On attach the bad text reads as 0. That 0 is then written back as "0", replacing "many".
        assertEquals(0, bad.value);
        assertEquals("0", prefs.getString("bad_count", null));
    }

    private Bitmap shownPicture(Preference preference) {
        // Builds a fresh row and returns the bitmap of its picture view's drawable.
        View row = preference.getView(null, activity.getListView());
        return ((BitmapDrawable) ((ImageView) row.findViewById(ViewIds.picture)).getDrawable()).getBitmap();
    }

    @Test
    public void picturePreferencePicksStoresAndRemovesThePicture() {
        PicturePreference preference = add(new PicturePreference(activity, null), "avatar");

        // With no picture stored, a click starts the image picker for a result at once, with no
        // menu.
        click(preference);
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        // The requested crop is 96 pixels wide.
        assertEquals(96, request.intent.getIntExtra("outputX", 0));
        Bitmap bitmap = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        // A 96 x 96 bitmap comes back in "data". It is saved in app files as "picture_preference_"
        // plus the key plus ".png", and that file name is stored under the key.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("data", bitmap));
        assertTrue(activity.getFileStreamPath("picture_preference_avatar.png").exists());
        assertEquals("picture_preference_avatar.png", prefs.getString("avatar", null));
        assertNotNull(shownPicture(preference));

        // A cancelled pick, or a result that holds no picture, keeps the stored one.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("content://media/1")));
        assertTrue(activity.getFileStreamPath("picture_preference_avatar.png").exists());
        assertEquals("picture_preference_avatar.png", prefs.getString("avatar", null));
        // The row still shows the 96-pixel picture from the first pick.
        assertEquals(96, shownPicture(preference).getWidth());

        // With a picture the click offers a menu: change it, or restore the default (none).
        click(preference);
        // The menu's first item is the change-picture text, and item 1 restores the default.
        ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Change picture", menu.getItems()[0].toString());
        menu.clickOnItem(1);
        idle();
        // Restoring deletes the file, stores an empty string under the key and clears the row's
        // picture.
        assertFalse(activity.getFileStreamPath("picture_preference_avatar.png").exists());
        assertEquals("", prefs.getString("avatar", null));
        assertNull(shownPicture(preference));
    }

    private static TimePicker findTimePicker(View view) {
        // Depth-first search of a view tree that returns the first TimePicker found, or null.
        if (view instanceof TimePicker)
            return (TimePicker) view;
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                TimePicker found = findTimePicker(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null)
                    return found;
            }
        return null;
    }

    @Test
    public void timePreferenceStoresTheTimePicked() {
        TimePreference preference = add(new TimePreference(activity, null), "alarm");
        preference.setSummary("At %s");
        Dialog dialog = click(preference);
        // The dialog's TimePicker is found by searching its decor view.
        TimePicker picker = findTimePicker(dialog.getWindow().getDecorView());
        picker.setHour(19);
        picker.setMinute(5);
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        // 19:05 is stored as "19:5:00": the minute has no leading zero, and the seconds are always
        // "00".
        assertEquals("19:5:00", prefs.getString("alarm", null));
        assertEquals("At 19:5:00", preference.getSummary());

        // The picker starts at the stored time; a vetoed change keeps it.
        preference.setOnPreferenceChangeListener(veto());
        dialog = click(preference);
        picker = findTimePicker(dialog.getWindow().getDecorView());
        // Reopening starts the picker at the stored hour, 19.
        assertEquals(19, picker.getHour());
        picker.setHour(7);
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        // With the veto, picking 7 and pressing OK leaves "19:5:00" stored.
        assertEquals("19:5:00", prefs.getString("alarm", null));
    }
}
