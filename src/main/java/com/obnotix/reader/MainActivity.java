/*
 * Shows a live date, time and weekday clock and, on request, one line of text fetched over HTTP.
 * onCreate binds the views and schedules DateTimeUpdater on the shared handler, which reposts
 * itself each second until onDestroy clears the queue. A button press starts a thread running
 * CrashLoader, which hands the first response line, or a fallback message, back through
 * runOnUiThread, since views may only be changed on the UI thread.
 */
package com.obnotix.reader;

import adrt.ADRTLogCatReader;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MainActivity extends Activity {

    TextView crashText;
    TextView dateText;
    TextView timeText;
    TextView dayText;
    Button btnGet;

    /**
     * It is created with the activity on the main thread, so it posts to the main looper and its
     * runnables may touch views; onDestroy cancels every pending tick through this one instance.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ADRTLogCatReader.onContext(this, "com.aide.ui");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        crashText = findViewById(R.id.crashText);
        dateText = findViewById(R.id.dateText);
        timeText = findViewById(R.id.timeText);
        dayText = findViewById(R.id.dayText);
        btnGet = findViewById(R.id.btnGet);

        // The first refresh comes one second after creation, so until then the labels keep their
        // layout text.
        updateDateTime();
        btnGet.setOnClickListener(new GetCrashClickListener());
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending callback and message, which stops the self-reposting
        // clock from running against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void updateDateTime() {
        handler.postDelayed(new DateTimeUpdater(), 1000);
    }

    private void getCrashValue() {
        CrashLoader loader = new CrashLoader();
        // Each click starts its own thread, so rapid clicks run concurrent requests and whichever
        // finishes last sets the text.
        Thread thread = new Thread(loader);
        thread.start();
    }

    // Reads the first line from the server on a background thread and shows it.
    class CrashLoader implements Runnable {
        @Override
        public void run() {
            try {
                URL url = new URL("https://crash-feed.example/getCrash.php");
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                InputStream in = connection.getInputStream();
                InputStreamReader isr = new InputStreamReader(in);
                BufferedReader br = new BufferedReader(isr);

                // Only the first line is used; readLine gives null for an empty body, and that
                // null is passed on as is.
                final String data = br.readLine();
                br.close();
                runOnUiThread(new ShowCrash(data));
            } catch (Exception e) {
                e.printStackTrace();
                runOnUiThread(new ShowCrash("Could not get crash value"));
            }
        }

        class ShowCrash implements Runnable {
            private final String data;
            ShowCrash(String data) {
                this.data = data;
            }

            @Override
            public void run() {
                crashText.setText(data);
            }
        }
    }

    // Refreshes the date, time and day labels every second.
    class DateTimeUpdater implements Runnable {
        @Override
        public void run() {
            Date date = new Date();
            // The formatters are rebuilt on each tick with the default locale, so the weekday from
            // EEE follows it; HH is 24-hour, e.g. 2:05:09 pm shows "Time: 14:05:09".
            SimpleDateFormat sdfDate = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
            SimpleDateFormat sdfDay = new SimpleDateFormat("EEE", Locale.getDefault());

            dateText.setText("Date: " + sdfDate.format(date));
            timeText.setText("Time: " + sdfTime.format(date));
            dayText.setText("Day: " + sdfDay.format(date));

            // Reposting this same instance forms the loop; each delay starts after the work, so
            // the period is slightly over one second.
            handler.postDelayed(this, 1000);
        }
    }

    class GetCrashClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            getCrashValue();
        }
    }

    class CrashFetcher implements Runnable {
        @Override
        public void run() {
            try {
                URL url = new URL("https://crash-feed.example/getCrash.php");
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");

                InputStream inputStream = connection.getInputStream();
                InputStreamReader isr = new InputStreamReader(inputStream);
                BufferedReader reader = new BufferedReader(isr);
                String response = reader.readLine();
                reader.close();

                runOnUiThread(new ShowCrash(response));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        class ShowCrash implements Runnable {
            private final String crash;
            ShowCrash(String crash) {
                this.crash = crash;
            }

            @Override
            public void run() {
                crashText.setText(crash);
            }
        }
    }
}
