// Shared by the ad SDK stand-ins: the placeholder picture, texts and splash view their plain ads show.
package adstandin;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public final class PlaceholderAd {
    public static final String IMAGE = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAABAAAAAJCAIAAAC0SDtlAAAAEklEQVR4nGM4QyJgGNUwKDQAAJYxWFCvUiKGAAAAAElFTkSuQmCC";
    public static final String SOURCE = "Placeholder";

    private PlaceholderAd() {
    }

    public static String title(Object slot, int index) {
        return "Ad " + slot + "-" + index;
    }

    public static String description(Object slot) {
        return "Placeholder ad for slot " + slot;
    }

    /** A full-size grey splash naming its slot. */
    public static TextView splashView(Context context, Object slot) {
        TextView ad = new TextView(context);
        ad.setText("Splash ad " + slot);
        ad.setGravity(Gravity.CENTER);
        ad.setBackgroundColor(Color.LTGRAY);
        return ad;
    }
}
