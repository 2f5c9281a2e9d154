package sys;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Joue un son WAV du jar.
 */
public class Sound {
    public static void play(String resource) {
        // Errors from creating and from starting the player both end in the silent catch.
        try {
            Player player=Manager.createPlayer(Sound.class.getResourceAsStream(resource),"audio/x-wav");
            player.start();
        } catch(Exception ex) {
            // un appareil qui ne peut pas le jouer n'arrête pas le jeu
        }
    }
}
