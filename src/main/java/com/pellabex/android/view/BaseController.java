/*
 * Base activity for the app's screens: it fixes portrait layout, hides the title bar and, in
 * onCreate, shows an alert for most screens when external storage is not mounted. It builds the
 * search list of departure city, arrival city, departure date and return date rows from the route
 * fields, which the launching intent, result handlers and subclasses read and write. Dialogs go
 * through one path: a show method stores title, message, date and listeners in fields, then
 * removeDialog and showDialog make Activity call onCreateDialog, which builds the dialog from
 * those fields. The options menu and the top buttons move between pages.
 */
package com.pellabex.android.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.pellabex.android.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each screen subclasses this activity, so the route, date and dialog fields live once per
 * activity instance and are not shared between screens.
 */
public abstract class BaseController extends Activity {
    /**
     * BaseSearchController casts this to a TextView and writes the chosen city or date into it, so
     * it must hold the right-hand text of the tapped row.
     */
    public View currentView;
    /**
     * Row index of the tapped search row: 0 departure city, 1 arrival city, 2 departure date, 3
     * return date, as onActivityResult reads it.
     */
    public int selectedIndex;
    /**
     * Set by setupTripTypeBar; TRIP_TYPE_SINGLE or TRIP_TYPE_ROUND.
     */
    public int tripType;
    /**
     * Compared with INTERNATIONAL_TICKET to pick a default departure city and to pass the ticket
     * type to the history page.
     */
    public int ticketType;

    private static boolean isBusy = false;


    /**
     * Only a connected active network counts; with no active network it returns false.
     */
    public static boolean isNetworkAvailable(Context context)
    {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null)
        {
            return info.isConnected();
        }
        return false;
    }


    public void checkForUpdate()
    {
    }

    /**
     * Builds three rows for a single trip and four otherwise, and resets both dates on every call,
     * replacing any date picked earlier. With today as day D, the departure row shows D+1 and the
     * return row D+4, both as yyyy-MM-dd.
     */
    public void fillMainList(int type)
    {
        ListView listView = (ListView) findViewById(android.R.id.list);

        // Indexed up to listNum - 1, so the array needs at least four entries for a round trip.
        String[] leftTextItems = getResources().getStringArray(R.array.main_list);

        //get last intent content
        Intent intent = getIntent();
        // The route fields are replaced only when the intent carries "ticketType"; the other
        // extras may still be null, which the null checks below treat as not chosen.
        if (intent.getStringExtra("ticketType")!=null)
        {
            fromName = intent.getStringExtra("fromName");
            fromCode = intent.getStringExtra("fromCode");
            toName = intent.getStringExtra("toName");
            toCode = intent.getStringExtra("toCode");
        }

        List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
        // Any type other than TRIP_TYPE_SINGLE, including an unknown one, gets the fourth (return
        // date) row.
        int listNum = 4;
        if (type == TRIP_TYPE_SINGLE)
        {
            listNum = 3;
        }
        for (int i = 0; i < listNum; i++)
        {
            Map<String, Object> map = new HashMap<String, Object>();

            map.put("more", R.drawable.more_right_style);
            map.put("textLeft", leftTextItems[i]);

            if (i == 2)
            {
                Date date = new Date();
                GregorianCalendar myCal = new GregorianCalendar();
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                myCal.setTime(date);
                // GregorianCalendar.add rolls over into the next month or year, so the last day of
                // a month gives the first of the next.
                myCal.add(GregorianCalendar.DATE, 1);
                departDate = dateFormat.format(myCal.getTime());

                map.put("textRight", departDate);
            }
            else if (i == 3)
            {
                Date date = new Date();
                GregorianCalendar myCal = new GregorianCalendar();
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                myCal.setTime(date);

                // Counted from today, not from departDate, so the return date is three days after
                // the default departure.
                myCal.add(GregorianCalendar.DATE, 4);
                returnDate = dateFormat.format(myCal.getTime());
                map.put("textRight", returnDate);
            }
            else
            {
                if (i == 0)
                {
                    // for ticket type 2 the departure defaults to Hong Kong
                    if (ticketType == INTERNATIONAL_TICKET)
                    {
                        // Fills in the default only when no departure is set, so a city from the
                        // intent or an earlier pick is kept.
                        if (fromCode == null || fromCode.equals(""))
                        {
                            fromCode = "HKG";
                            fromName = "香港";
                        }
                    }

                    // Null and empty both count as not chosen and show the placeholder text
                    // instead of a name.
                    if (fromCode == null || fromCode.equals(""))
                    {
                        map.put("textRight", getResources().getString(R.string.search_no_select));
                    }
                    else
                    {
                        map.put("textRight", fromName);
                    }
                }
                else
                {
                    if (i == 1)
                    {
                        if (toCode == null || toCode.equals(""))
                        {
                            map.put("textRight", getResources().getString(R.string.search_no_select));
                        }
                        else
                        {
                            map.put("textRight", toName);
                        }
                    }
                }
            }

            listItems.add(map);
        }

        // The three keys bind in order to the three view ids of each row layout.
        SimpleAdapter adapter = new SimpleAdapter(this, listItems, R.layout.i_main_list, new String[]
        {
            "more", "textLeft", "textRight"
        }, new int[]
        {
            R.id.more, R.id.textLeft, R.id.textRight
        });

        listView.setAdapter(adapter);

        // The list height is set from a dimension to match the row count: three rows use
        // search_list_height_1, four use search_list_height_2.
        if (listNum == 3)
        {
            listView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, getResources().getDimensionPixelSize(R.dimen.search_list_height_1)));
        }
        else if (listNum == 4)
        {
            listView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, getResources().getDimensionPixelSize(R.dimen.search_list_height_2)));
        }

        listView.setOnItemClickListener(new TripItemClickListener(this));
    }

    /**
     * The bar layout is added to the trip_type container first, because the two buttons only exist
     * in the activity's view tree after that. Ends by styling the buttons, which also fills the
     * list, so the list is built here.
     */
    public final void setupTripTypeBar(Context context, int tripType)
    {
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.trip_type);
        rl.addView(View.inflate(context, R.layout.i_layout_trip_type, null));

        Button bs = (Button) findViewById(R.id.btn_single);
        bs.setOnClickListener(new SingleTripClickListener(this));

        Button br = (Button) findViewById(R.id.btn_round);
        br.setOnClickListener(new RoundTripClickListener(this));

        this.tripType = tripType;
        this.updateTripTypeButtons(bs, br, tripType);
    }

    /**
     * The values go into fields because onCreateDialog reads them. Activity.showDialog creates a
     * dialog only on the first use of an id, so the dialog of an earlier call is removed first and
     * each call gets a new one with its own date and title.
     */
    public final void showDatePicker(String title, int year, int month, int day, DatePickerDialog.OnDateSetListener listener)
    {
        this.year = year;
        this.month = month;
        this.day = day;
        dateListener = listener;
        this.title = title;

        this.removeDialog(DATE_PICKER);
        this.showDialog(DATE_PICKER);
    }

    /**
     * negativeListener is set to null, so Cancel only closes the dialog, while OK calls the given
     * listener.
     */
    public final void showConfirmDialog(String title, String message, DialogInterface.OnClickListener listener)
    {
        this.title = title;
        this.message = message;
        positiveListener = listener;
        negativeListener = null;

        // Removing the dialog first makes onCreateDialog run again, so the new title and message
        // are used instead of a cached dialog.
        this.removeDialog(DASHBOARD_DIALOG);
        this.showDialog(DASHBOARD_DIALOG);
    }

    /**
     * Calls Activity's key handling directly, skipping any onKeyDown override in a subclass.
     */
    public final boolean handleKeyDown(int keyCode, KeyEvent event)
    {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reaches Activity's own menu creation, which skips the options-menu inflation that this
     * class's override adds.
     */
    public final boolean handleCreateOptionsMenu(Menu menu)
    {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * A null button is looked up by id, so callers can pass null. The chosen side gets black text
     * and the selected drawable, and the other side gets the grey color. A type other than 1 or 2
     * leaves the styles as they are but still refills the list. It does not store the type in
     * tripType.
     */
    public final void updateTripTypeButtons(Button bs, Button br, int type)
    {
        if (bs == null)
        {
            bs = (Button) findViewById(R.id.btn_single);
        }

        if (br == null)
        {
            br = (Button) findViewById(R.id.btn_round);
        }

        if (type == TRIP_TYPE_SINGLE)
        {
            bs.setTextColor(Color.BLACK);
            bs.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.button_left_selected));

            br.setTextColor(this.getResources().getColor(R.color.color_5f));
            br.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.button_right));
        }
        else if (type == TRIP_TYPE_ROUND)
        {
            bs.setTextColor(this.getResources().getColor(R.color.color_5f));

            bs.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.button_left));

            br.setTextColor(Color.BLACK);
            br.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.button_right_selected));
        }

        // Refilling changes the row count to match the type and resets both dates to their
        // defaults.
        fillMainList(type);
    }

    /**
     * Same fields as showDatePicker but its own dialog id, so the two pickers are cached and
     * removed separately while onCreateDialog builds the same kind of dialog for both.
     */
    public final void showCalendarPicker(String title, int year, int month, int day, DatePickerDialog.OnDateSetListener listener)
    {
        this.year = year;
        this.month = month;
        this.day = day;
        dateListener = listener;
        this.title = title;

        this.removeDialog(CALENDAR_DATE_PICKER);
        this.showDialog(CALENDAR_DATE_PICKER);

    }

    public final void openAboutPage()
    {
        Intent intent = new Intent(BaseController.this, AboutController.class);
        startActivity(intent);
    }

    /**
     * Finishing this activity after starting the index page means Back does not return here.
     */
    public final void openIndexPage()
    {
        Intent intent = new Intent(BaseController.this, IndexController.class);
        startActivity(intent);
        this.finish();
    }

    /**
     * Starts the launcher's home screen in a new task, leaving this activity in its task. Any
     * exception from startActivity is caught and dropped, so the call then does nothing.
     */
    public final void goHome()
    {
        try
        {
            Intent i = new Intent();
            i.setAction(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);

        }
        catch (Exception e)
        {
        }

    }

    // screen density in dpi
    public final int getScreenDensity()
    {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.densityDpi;
    }

    /**
     * The layout must contain all four ids as Buttons; a missing one makes findViewById return
     * null and setOnClickListener throw.
     */
    public final void bindTopButtons()
    {
        Button backOrHome = (Button) findViewById(R.id.btn_back);
        backOrHome.setOnClickListener(new OpenIndexListener(this));

        Button history = (Button) findViewById(R.id.btn_history);
        history.setOnClickListener(new HistoryButtonListener(this));

        Button about = (Button) findViewById(R.id.btn_about);
        about.setOnClickListener(new AboutButtonListener(this));

        Button exit = (Button) findViewById(R.id.btn_exit);
        exit.setOnClickListener(new ExitButtonListener(this));
    }

    /**
     * Returns the inflater stored in onCreate, so it is null until onCreate has run.
     * onCreateOptionsMenu installs a factory on this same instance.
     */
    @Override
    public LayoutInflater getLayoutInflater()
    {
        return inflater;
    }

    /**
     * Uses the same btn_back id as bindTopButtons but as an ImageButton, so call whichever one
     * matches the current layout's widget type.
     */
    public final void bindBackImageButton()
    {
        ImageButton back = (ImageButton) findViewById(R.id.btn_back);
        back.setOnClickListener(new BackImageButtonListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // A window feature must be requested before content is set, so subclasses call
        // setContentView only after this super.onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        inflater = LayoutInflater.from(this);
        // portrait only, not landscape
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Exemption is by lowercased simple class name, so renaming one of these three subclasses
        // makes it show the storage alert too. The alert only appears when external storage is not
        // mounted, and its OK button is handled by DismissAndFinishListener.
        if (!getClass().getSimpleName().toLowerCase().equals("splashcontroller") &&
        !getClass().getSimpleName().toLowerCase().equals("domesticcontroller") &&
        !getClass().getSimpleName().toLowerCase().equals("calendarcontroller") &&
                !Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

            alertDialog.setIcon(R.drawable.dial_info_icon).setTitle(getString(R.string.info_no_sdcard));
            alertDialog.setPositiveButton(R.string.ok, new DismissAndFinishListener(this)).create().show();
        }
    }

    @Override
    protected Dialog onCreateDialog(int id)
    {
        super.onCreateDialog(id);

        // Ids not handled by the switch return null.
        Dialog dialog = null;
        switch (id)
        {
            case DATE_PICKER:
                // Reads the fields stored by showDatePicker or showCalendarPicker;
                // DatePickerDialog counts months from zero.
                dialog = new DatePickerDialog(this, this.dateListener, this.year, this.month, this.day);
                dialog.setTitle(this.title);
                break;

            case CALENDAR_DATE_PICKER:
                dialog = new DatePickerDialog(this, this.dateListener, this.year, this.month, this.day);
                dialog.setTitle(this.title);
                break;
            case TIME_PICKER:
                // The final true makes the picker use the 24-hour clock.
                TimePickerDialog timeDialog = new TimePickerDialog(this, this.timeListener, this.hour, this.minute, true);
                dialog = timeDialog;

                timeDialog.setIcon(R.drawable.dial_info_icon);
                timeDialog.setTitle(this.title);
                break;

            case DASHBOARD_DIALOG:
                // Title, message and OK listener come from the fields that showConfirmDialog sets.
                AlertDialog.Builder dasboardDialog =
                        new AlertDialog.Builder(this).setIcon(R.drawable.dial_info_icon).setTitle(this.title).setMessage(this.message);

                dasboardDialog.setPositiveButton(R.string.ok, this.positiveListener).setNegativeButton(R.string.cancel,
                        this.negativeListener).create();
                dialog = dasboardDialog.show();
                break;

            case CUSTOM_DIALOG:
                AlertDialog.Builder customDialog = new AlertDialog.Builder(this).setIcon(R.drawable.dial_view_icon);
                customDialog.setTitle(this.title);
                // Shows whatever view is held in dialogView under the stored title.
                dialog = customDialog.setView(this.dialogView).create();
                break;

            case CUSTOM_DIALOG_WITH_LISTENER:
                AlertDialog.Builder customDialogWithListener = new AlertDialog.Builder(this).setIcon(R.drawable.dial_view_icon);
                customDialogWithListener.setTitle(this.title);
                dialog = customDialogWithListener.setView(this.dialogView).create();
                // Same as CUSTOM_DIALOG, plus a dismiss listener that runs when the dialog closes
                // for any reason.
                dialog.setOnDismissListener(new DismissDialogListener(this));
                break;

            case INFO_DIALOG:
                AlertDialog.Builder infoDialog = new AlertDialog.Builder(this).setIcon(R.drawable.dial_info_icon);
                infoDialog.setTitle(this.title);
                infoDialog.setMessage(this.message);

                infoDialog.setPositiveButton(R.string.ok, new InfoDialogOkListener(this)).create();

                dialog = infoDialog.show();
                break;

            case ERROR_DIALOG:
                // Uses the fixed error title; only the message comes from the field.
                AlertDialog.Builder errorDialog = new AlertDialog.Builder(this).setIcon(R.drawable.dial_error_icon).setTitle(R.string.error);
                errorDialog.setMessage(this.message);
                errorDialog.setPositiveButton(R.string.ok, new RemoveDialogClickListener(this)).create();

                dialog = errorDialog.show();
                break;

            case PROGRESS_DIALOG:
                // Kept in progressDialog so the instance stays reachable. It is not cancelable, so
                // the Back key does not close it.
                progressDialog = new ProgressDialog(this);
                progressDialog.setIcon(R.drawable.dial_info_icon);
                progressDialog.setTitle(this.title);
                progressDialog.setMessage(this.message);
                progressDialog.setIndeterminate(true);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setCancelable(false);
                dialog = progressDialog;
                break;

            case CANCELABLE_PROGRESS_DIALOG:
                // This spinner variant sets no title, and Back closes it.
                progressDialog = new ProgressDialog(this);
                progressDialog.setIcon(R.drawable.dial_info_icon);
                progressDialog.setMessage(this.message);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setCancelable(true);
                dialog = progressDialog;
                break;

            case ACKNOWLEDGEABLE_ERROR_DIALOG:
                AlertDialog.Builder ackErrorDialog = new AlertDialog.Builder(this).setIcon(R.drawable.dial_error_icon)
                        .setTitle(R.string.error);
                ackErrorDialog.setMessage(this.message);
                // Same as ERROR_DIALOG except that OK is handled by ErrorAcknowledgeListener.
                ackErrorDialog.setPositiveButton(R.string.ok, new ErrorAcknowledgeListener(this)).create();

                dialog = ackErrorDialog.show();
                break;
        }

        return dialog;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        // Adds the options menu items to the menu that Activity has already prepared.
        MenuInflater inflater = new MenuInflater(this.getApplicationContext());
        inflater.inflate(R.menu.options_menu, menu);

        // The factory goes on the inflater returned by the getLayoutInflater override, not on a
        // fresh one.
        this.getLayoutInflater().setFactory(new LayoutInflaterFactory(this));

        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Items not handled below fall through to Activity's handling.
        boolean res = false;
        int id = item.getItemId();
        switch (id)
        {
            // Unlike openIndexPage, this opens the index page without finishing the current
            // activity.
            case R.id.btn_back:
                Intent intent = new Intent(this.getApplicationContext(), IndexController.class);
                startActivity(intent);
                res = true;
                break;
            case R.id.btn_history:
                Intent histIntent = new Intent(this.getApplicationContext(), HistoryController.class);
                // Only international searches pass the ticket type. Request code 48's result comes back
                // to onActivityResult, which reads "ticketType" to replace the route.
                if (this.ticketType == INTERNATIONAL_TICKET)
                {
                    histIntent.putExtra("ticketType", INTERNATIONAL_TICKET);
                }
                startActivityForResult(histIntent, 48);
                res = true;
                break;
            case R.id.btn_about:
                this.openAboutPage();
                res = true;
                break;
            case R.id.btn_exit:
                // Exiting first asks for confirmation; ExitConfirmListener and ExitCancelListener
                // handle the two buttons.
                AlertDialog.Builder exitDialog = new AlertDialog.Builder(this);

                exitDialog.setIcon(R.drawable.dial_info_icon).setTitle(getString(R.string.info_exit_system));
                exitDialog.setPositiveButton(R.string.ok, new ExitConfirmListener(this)).setNegativeButton(R.string.cancel,
                        new ExitCancelListener(this)).create().show();
                res = true;
                break;

        }
        if (!res)
        {
            res = super.onOptionsItemSelected(item);
        }

        return res;
    }


    private String statusText = "";
    /**
     * message and title are shared by every dialog type, so each show call overwrites the text of
     * the one before.
     */
    private String message = "";
    private String title = "";
    private String hint = "";


    /**
     * Date shown when a date picker opens, stored by the show methods.
     */
    private int year;
    private int month;
    private int day;


    private int hour;
    private int minute;

    /**
     * Public, so other classes can set the date callback directly.
     */
    public DatePickerDialog.OnDateSetListener dateListener;
    private TimePickerDialog.OnTimeSetListener timeListener;
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;

    private LayoutInflater inflater;
    private ProgressDialog progressDialog;
    private View dialogView;

    /**
     * The eleven dialog ids are all distinct, because showDialog caches one dialog per id and a
     * clash would show the wrong dialog.
     */
    private static final int DATE_PICKER = 4359;
    private static final int TIME_PICKER = 4360;
    private static final int DASHBOARD_DIALOG = 4362;
    private static final int CUSTOM_DIALOG = 4361;
    static final int CUSTOM_DIALOG_WITH_LISTENER = 4356;
    static final int INFO_DIALOG = 4354;
    static final int ERROR_DIALOG = 4352;
    static final int ACKNOWLEDGEABLE_ERROR_DIALOG = 0x1110;
    private static final int PROGRESS_DIALOG = 4353;
    private static final int CANCELABLE_PROGRESS_DIALOG = 4370;
    private static final int CALENDAR_DATE_PICKER = 4371;

    /**
     * The ticket type of the international searches; the domestic ones have 1.
     */
    public static final int INTERNATIONAL_TICKET = 2;

    /**
     * TRIP_TYPE_SINGLE is the only value that drops the return row; TRIP_TYPE_ROUND selects the
     * right-hand button.
     */
    static final int TRIP_TYPE_SINGLE = 1;
    static final int TRIP_TYPE_ROUND = 2;

    //for intent pass parram
    public Bundle extras = new Bundle();
    /**
     * An empty string means not chosen; fillMainList treats null the same way.
     */
    public String fromCode = "";
    public String fromName = "";
    public String toCode = "";
    public String toName = "";
    /**
     * Kept as yyyy-MM-dd text, the pattern BaseSearchController parses when it compares the dates.
     */
    public String departDate = "";
    public String returnDate = "";

    private DecimalFormat priceFormat = new DecimalFormat("########.0");


    public boolean enabled = true;


}
