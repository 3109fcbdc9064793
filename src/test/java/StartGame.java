/*
 * Prints each start step with a [start] prefix rather than asserting. It polls getNeedWhile every
 * 10 ms with the looper idled until it answers 0, then reports whether the splash is up after
 * progress 0, 25, 50, 75 and 100. After that come the connectivity answer and whether s4eGPGSstart
 * left the player signed in and started an activity for a result.
 */
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalrorel.kodp.Main;
import com.jalrorel.sdk.s4eGPGS.s4eGPGS;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches Main under Robolectric as Android does, then makes the native game's calls
 * at start and prints what each answers. Run with: mvn -q test -Dtest=StartGame
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void start() throws InterruptedException {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        Andr6Perm perm = new Andr6Perm();
        System.out.println("[start] Main launched, splash on screen: " + (main.imageView.getParent() != null));
        int need;
        // No timeout: the loop ends only when getNeedWhile answers 0.
        while ((need = perm.getNeedWhile()) != 0) {
            System.out.println("[start] getNeedWhile: " + need);
            Thread.sleep(10);
            idle();
        }
        System.out.println("[start] getNeedWhile: " + need);
        for (int p = 0; p <= 100; p += 25) {
            perm.setLoadProgress(p);
            idle();
            System.out.println("[start] setLoadProgress(" + p + "), splash on screen: " + (main.imageView.getParent() != null));
        }
        System.out.println("[start] isConnectingToInternet: " + perm.isConnectingToInternet());
        s4eGPGS gpgs = new s4eGPGS();
        gpgs.s4eGPGSstart();
        // Lets any sign-in work posted to the main looper run before the checks.
        idle();
        System.out.println("[start] s4eGPGSstart: signed in " + gpgs.isSignedIn() + ", sign-in screen started: "
                + (shadowOf(main).getNextStartedActivityForResult() != null));
    }
}
