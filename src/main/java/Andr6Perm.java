/*
 * Forwards splash, load-progress and connectivity calls to the shared Andr6Activity.instance,
 * which must be set before any method here runs.
 */
import com.jalrorel.kodp.Andr6Activity;

public class Andr6Perm
{
    public void hideSplash()
    {
        Andr6Activity.instance.hideSplash();
    }

    public int getNeedWhile()
    {
        return Andr6Activity.instance.getNeedWhile();
    }
    public void setLoadProgress(int p)
    {
        Andr6Activity.instance.setLoadProgress(p);
    }
    public int isConnectingToInternet()
    {
        return Andr6Activity.instance.isConnectingToInternet();
    }
}
