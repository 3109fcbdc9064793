/*
 * Opens the system chooser to send an email with a subject, an HTML-formatted body and at most one
 * attached file, through the Marmalade loader's current activity. A FileProvider content URI is
 * attached when the path exists; otherwise only the placeholder goes into the stream list. Launch
 * failures are logged and swallowed, so the caller gets no result or error back.
 */
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.FileUriExposedException;
import android.text.Html;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.cytelor.marmalade.LoaderAPI;

import java.io.File;
import java.util.ArrayList;

class Email_ext
{
    public void SendEmailJava(String subject, String text, String path)
    {
        LoaderAPI.s3eDebugTraceLine("TESTING");
        // The config value is only traced to the debug log, and nothing below depends on it.
        int i = LoaderAPI.s3eConfigGet("SysStackSwitch", -1);
        LoaderAPI.s3eDebugTraceLine("Got config setting: " + i);

        Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        emailIntent.setType("text/plain");
        // Lets the chosen mail app read the content URI attached below.
        emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(text));

        File f = new File(path);
        ArrayList< Uri > uris = new ArrayList<Uri>();

        // Without an existing attachment a placeholder mailto: URI is still added
        Uri u = Uri.parse("mailto:");
        if(f.exists())
        {
            Log.v("SENDEMAIL", "!!! File exists (" + path + ")");
            // The authority is the package name plus ".provider", so it has to match the provider
            // this app registers under that name.
            u = FileProvider.getUriForFile(LoaderAPI.getActivity().getApplicationContext(), LoaderAPI.getActivity().getPackageName() + ".provider", f);
        }
        else
            Log.v("SENDEMAIL", "!!! No file (" + path + ")");
        uris.add(u);

        emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);

        Log.v("SENDEMAIL", "!!! try...");

        try
        {
            LoaderAPI.getActivity().startActivity(Intent.createChooser(emailIntent,"Send mail..."));
        }
        catch (ActivityNotFoundException ex)
        {
            Log.v("SENDEMAIL", "!!! catch1: There are no email clients installed");
        }
        catch (FileUriExposedException ex)
        {
           Log.v("SENDEMAIL", "!!! catch2: There are no email clients installed");
        }
        catch(Exception ex)
        {
            Log.v("SENDEMAIL", "!!! catch3: There are no email clients installed");
        }
    }
}
