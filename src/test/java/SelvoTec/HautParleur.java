package SelvoTec;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;

import javax.sound.sampled.Clip;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.spi.MixerProvider;

/**
 * Test helper: a sound card for the test JVM, which has none. While plugged in, it hands out a clip
 * that counts its starts; unplugged, it has no line, as on a machine without sound.
 */
public class HautParleur extends MixerProvider {
    static boolean branche;
    static int demarrages;
    /**
     * Anonymous subclass, because the Mixer.Info constructor is protected.
     */
    static Mixer.Info info=new Mixer.Info("HautParleur", "test", "", "") {};

    public Mixer.Info[] getMixerInfo() {
        return new Mixer.Info[] {info};
    }

    public Mixer getMixer(Mixer.Info demande) {
        // One proxy is both the mixer and the clip; getLine returns the proxy itself, so start on
        // the clip is counted.
        return (Mixer)Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Mixer.class, Clip.class},
            (ligne, methode, arguments) -> {
                String nom=methode.getName();
                Class<?> type=methode.getReturnType();
                if(nom.equals("start")) demarrages++;
                if(nom.equals("getMixerInfo")) return info;
                // Unplugged, the mixer supports no line, as on a machine without sound.
                if(nom.equals("isLineSupported")) return branche;
                if(nom.equals("getLine")) return ligne;
                // A proxy that returns null for a primitive return type throws, so each type gets
                // its zero value.
                if(type==boolean.class) return false;
                if(type==int.class) return 0;
                if(type==long.class) return 0L;
                if(type==float.class) return 0f;
                if(type.isArray()) return Array.newInstance(type.getComponentType(), 0);
                return null;
            });
    }
}
