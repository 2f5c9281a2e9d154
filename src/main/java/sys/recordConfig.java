/*
 * Keeps the application's settings as string pairs in a Hashtable and saves them in one record of
 * an MIDP record store. getAppSettings must run first: it opens the named store, creating it if
 * needed, and fills the table from record 1. getSetting and addSetting then read and change only
 * that table. close writes the whole table back and closes the store. Any error while loading or
 * saving is swallowed, so an unreadable record simply leaves fewer settings.
 */
package sys;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.RecordStore;

/**
 * Réglages de l'application, gardés dans le premier enregistrement d'un record store : leur
 * nombre, puis chaque clé suivie de sa valeur.
 */
public class recordConfig {
    private static RecordStore store;
    private static Hashtable settings;

    public static void getAppSettings(String name) {
        settings=new Hashtable();
        try {
            store=RecordStore.openRecordStore(name,true);
            if(store.getNumRecords()>0) {
                DataInputStream in=new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
                // The stored count drives the loop; if reading fails partway, the pairs read
                // before the failure stay in the table.
                for(int n=in.readInt();n>0;n--)
                    settings.put(in.readUTF(),in.readUTF());
            }
        } catch(Exception ex) {
            // sans record store, le jeu part des valeurs par défaut
        }
    }

    public static String getSetting(String key) {
        // An absent key gives null, so each caller must supply its own default.
        return (String)settings.get(key);
    }

    public static void addSetting(String key, String value) {
        settings.put(key,value);
    }

    public static void close() {
        try {
            ByteArrayOutputStream bytes=new ByteArrayOutputStream();
            DataOutputStream out=new DataOutputStream(bytes);
            out.writeInt(settings.size());
            for(Enumeration e=settings.keys();e.hasMoreElements();) {
                String key=(String)e.nextElement();
                out.writeUTF(key);
                out.writeUTF((String)settings.get(key));
            }
            byte data[]=bytes.toByteArray();
            // Record 1 is overwritten once it exists; in a fresh store, addRecord creates the
            // first record, which is record 1.
            if(store.getNumRecords()>0) store.setRecord(1,data,0,data.length);
            else store.addRecord(data,0,data.length);
            store.closeRecordStore();
        } catch(Exception ex) {
        }
    }
}
