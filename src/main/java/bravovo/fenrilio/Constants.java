package bravovo.fenrilio;

public class Constants {
    /**
     * Used both as the page scraped for the version and as the target of the notification's VIEW
     * intent. The system property toss_it.app_url overrides it.
     */
    public static final String APP_URL = System.getProperty("toss_it.app_url", "https://play.google.com/store/apps/details?id=fenrilio.toss_it");
}
