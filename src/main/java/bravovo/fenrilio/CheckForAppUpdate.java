/*
 * Fetches the page at Constants.APP_URL on a background thread and takes the version text from
 * elements whose itemprop matches softwareVersion. Back on the UI thread it compares that text
 * with the installed versionName and posts a notification that opens the same page when they
 * differ. currentVersion is the only state carried from doInBackground to onPostExecute, and the
 * task's result string is always null.
 */
package bravovo.fenrilio;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.app.NotificationCompat;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import fenrilio.toss_it.R;

public class CheckForAppUpdate extends AsyncTask<String, String, String> {
    private String currentVersion = "";
    private Activity globalContext = null;
    private NotificationManager manager;
    private Notification myNotication;

    public CheckForAppUpdate(Activity context) {
        this.globalContext = context;
    }

    protected String doInBackground(String... params) {
        try {
            // The attribute value is matched as a regular expression, so any itemprop containing
            // softwareVersion counts.
            Elements div = Jsoup.connect(Constants.APP_URL).get().getElementsByAttributeValueMatching("itemprop", "softwareVersion");
            for (Element e : div) {
                // When several elements match, the last one wins; with no match or an IOException
                // the field stays empty and no notification follows.
                this.currentVersion = e.text();
                System.out.println("Current Version is :" + this.currentVersion);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        try {
            PackageInfo pInfo = this.globalContext.getPackageManager().getPackageInfo(this.globalContext.getPackageName(), 0);
            String installed_version = pInfo.versionName;
            // Any difference, ignoring case, triggers the notice: remote "1.3" against installed
            // "1.2" notifies, while "1.2" against "1.2" or a blank remote value does not.
            if (!this.currentVersion.equalsIgnoreCase(installed_version) && !this.currentVersion.trim().isEmpty()) {
                displayNotification(installed_version);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void displayNotification(String installed_version) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this.globalContext);
        builder.setAutoCancel(true).setContentTitle("Lets flip some coins , click to update and enjoy new features").setContentText("Current version is " + installed_version + " Update to " + this.currentVersion).setSmallIcon(R.drawable.front);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(Constants.APP_URL));
        // Request code 0 with no flags, and notification id 0 below, so a later notice replaces an
        // earlier one.
        builder.setContentIntent(PendingIntent.getActivity(this.globalContext, 0, intent, 0));
        ((NotificationManager) this.globalContext.getSystemService(Context.NOTIFICATION_SERVICE)).notify(0, builder.build());
    }
}
