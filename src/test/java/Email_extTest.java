/*
 * Checks what Email_ext.SendEmailJava hands to startActivity on Main: a chooser titled for mail
 * wrapping a send-multiple text/plain intent. That intent carries the subject, the HTML body
 * turned into a Spanned without tags, read permission on URIs, and one stream per call. An
 * existing file is sent as its provider URI and a missing one as a bare mailto URI. With activity
 * checks on, nothing is started.
 */
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;

import com.jalrorel.kodp.Main;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Email_extTest {
    @Test
    public void mailChooserCarriesSubjectHtmlBodyAndAttachment() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        File save = new File(main.getFilesDir(), "save.dat");
        assertTrue(save.createNewFile());
        new Email_ext().SendEmailJava("Report", "<b>bold</b> text", save.getPath());

        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Send mail...", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        assertEquals("text/plain", mail.getType());
        assertEquals("Report", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        CharSequence body = mail.getCharSequenceExtra(Intent.EXTRA_TEXT);
        assertTrue(body instanceof Spanned);
        assertEquals("bold text", body.toString());
        assertNotEquals(0, mail.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        ArrayList<Uri> streams = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, streams.size());
        // The files directory maps through the app's provider, so save.dat under getFilesDir
        // becomes files/save.dat.
        assertEquals("content://com.jalrorel.kodp.provider/files/save.dat", streams.get(0).toString());

        new Email_ext().SendEmailJava("Report", "text", new File(main.getFilesDir(), "none").getPath());
        mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:", ((Uri) mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0)).toString());

        // With checkActivities on, an intent no installed activity resolves is not started;
        // SendEmailJava still returns without throwing.
        shadowOf((Application) RuntimeEnvironment.getApplication()).checkActivities(true);
        new Email_ext().SendEmailJava("Report", "text", save.getPath());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
