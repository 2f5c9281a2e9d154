package Poker;

import java.util.Random;
import java.util.Vector;

/**
 * Un joueur, le joueur ou l'ordinateur : son tapis, ses cinq cartes tirées d'un tas de 52 commun
 * aux deux, et les choix de l'ordinateur, faits d'après la force de sa main.
 */
public class Joueur {
    private static Random hasard=new Random();
    /**
     * Static, so every Joueur draws from the same pile and the two hands of a deal never share a
     * card.
     */
    private static Vector tas;
    private Vector monTas; // le tas de la dernière donne de ce joueur
    // main annoncée par le nombre de cartes échangées : aucune une quinte, une deux paires, deux un
    // brelan, trois une paire
    private static int annonces[]={4,2,3,1};

    public int tapis=1000;
    public Carte cartes[]=new Carte[5];

    public void retirerArgent(int somme) {
        tapis-=somme;
    }

    public void deposerArgent(int somme) {
        tapis+=somme;
    }

    /**
     * Un joueur qui a déjà tiré du tas commence une nouvelle donne : le tas est refait avec les 52
     * cartes.
     */
    public void tirerLesCartesDuTas() {
        // Only the first player of a new deal rebuilds the pile, because only it drew from the
        // current one; the other then draws from the 47 left.
        if(tas==null || monTas==tas) {
            tas=new Vector();
            for(int v=2;v<=14;v++)
                for(int c=0;c<4;c++)
                    tas.addElement(new Carte(v,c));
        }
        monTas=tas;
        for(int i=0;i<5;i++)
            cartes[i]=tirer();
    }

    private Carte tirer() {
        // nextInt throws on an empty pile, so drawing needs at least one card left.
        int i=hasard.nextInt(tas.size());
        Carte carte=(Carte)tas.elementAt(i);
        tas.removeElementAt(i);
        return carte;
    }

    public void montrer() {
        for(int i=0;i<5;i++)
            cartes[i].visible=true;
    }

    public void tourner(int i) {
        cartes[i].visible=!cartes[i].visible;
    }

    /**
     * Les cartes retournées par le joueur sont remplacées par des cartes du tas, face montrée.
     */
    public int echangerCacheesManuellement() {
        int echanges=0;
        for(int i=0;i<5;i++) {
            if(!cartes[i].visible) {
                cartes[i]=tirer();
                cartes[i].visible=true;
                echanges++;
            }
        }
        return echanges;
    }

    /**
     * L'ordinateur garde les cartes de sa combinaison (sans paire, sa plus haute carte) et échange
     * les autres.
     */
    public int echangerEvalueesMauvaises() {
        int main=evaluer();
        // The category sits at bit 20 and up, and the top value of the combination at bits 16 to
        // 19.
        int categorie=main>>20;
        // quinte, couleur, full et quinte flush : les cinq cartes servent
        if(categorie>=4 && categorie!=7) return 0;
        int nombre[]=compter();
        int echanges=0;
        for(int i=0;i<5;i++) {
            int v=cartes[i].valeur;
            // Cards of a pair or more stay; with no pair, only the top card stays. Example: K 5 K
            // 7 9 keeps both kings and draws three.
            if(nombre[v]<2 && !(categorie==0 && v==(main>>16))) {
                // The replacement is left with visible false.
                cartes[i]=tirer();
                echanges++;
            }
        }
        return echanges;
    }

    public boolean meilleur(Joueur autre) {
        // Strictly greater, so an exact tie is a win for neither player.
        return evaluer()>autre.evaluer();
    }

    /**
     * Mise d'ouverture : 20 par catégorie plus la valeur de la plus haute carte de la combinaison.
     */
    public int mise(int max) {
        int main=evaluer();
        // Example: a full house of kings gives 6*20+13 = 133, capped at max.
        return Math.min(max,(main>>20)*20+(main>>16&15));
    }

    /**
     * Peu de cartes échangées annoncent une main forte : l'ordinateur se couche (0) devant une main
     * annoncée plus forte que la sienne.
     */
    public int mise(int max, int moiEchanges) {
        int annoncee=0;
        // Four or more cards exchanged announce nothing (0). Example: keeping all five announces a
        // straight (4), so a pair (1) folds.
        if(moiEchanges<4) annoncee=annonces[moiEchanges];
        int categorie=evaluer()>>20;
        if(categorie<annoncee) return 0;
        // Each category above the announced one adds 10, and the total stays capped at max, so max
        // 0 bets 0.
        return Math.min(max,mise(max)+(categorie-annoncee)*10);
    }

    /**
     * L'ordinateur suit tant que ce qu'il doit ajouter à sa mise ne dépasse pas la part de son tapis
     * que vaut sa main : un huitième par catégorie, en comptant la carte haute.
     */
    public boolean continuer(int mise) {
        // Example: a pair with a stack of 1000 calls 250 (250*8 = 2000 = 1000*2) but not 251.
        return mise*8<=tapis*(1+(evaluer()>>20));
    }

    private int[] compter() {
        // Indexed by card value 2 to 14, so the array needs 15 slots.
        int nombre[]=new int[15];
        for(int i=0;i<5;i++)
            nombre[cartes[i].valeur]++;
        return nombre;
    }

    /**
     * Valeur comparable de la main : la catégorie (0 carte haute, 1 paire, 2 deux paires, 3 brelan,
     * 4 quinte, 5 couleur, 6 full, 7 carré, 8 quinte flush) à partir du bit 20, puis les valeurs
     * rangées par nombre d'exemplaires et par hauteur, 4 bits chacune.
     */
    int evaluer() {
        int nombre[]=compter();
        int score=0,paires=0,brelan=0,carre=0;
        for(int n=4;n>=1;n--) {
            for(int v=14;v>=2;v--) {
                if(nombre[v]==n) {
                    // Example: K 5 K 7 9 gives 0xD975, then the shift makes it 0xD9750, putting
                    // the king at bits 16 to 19.
                    score=score*16+v;
                    if(n==2) paires++;
                    if(n==3) brelan++;
                    if(n==4) carre++;
                }
            }
        }
        // la plus haute valeur de la combinaison est ramenée aux bits 16 à 19
        while(score<0x10000) score<<=4;
        boolean couleur=true;
        for(int i=1;i<5;i++)
            if(cartes[i].couleur!=cartes[0].couleur) couleur=false;
        boolean quinte=false;
        if(paires+brelan+carre==0) {
            // l'as compte pour 1 dans la quinte as-2-3-4-5
            if(score==0xE5432) score=0x54321;
            // Only five distinct values can make a straight, when highest minus lowest is 4. The
            // wheel, recoded as 0x54321, gives 5-1 = 4 and ranks below a 6-high straight.
            quinte=(score>>16)-(score&15)==4;
        }
        int categorie;
        if(quinte && couleur) categorie=8;
        else if(carre>0) categorie=7;
        else if(brelan>0 && paires>0) categorie=6;
        else if(couleur) categorie=5;
        else if(quinte) categorie=4;
        else if(brelan>0) categorie=3;
        else categorie=paires;
        // The score is always below 0x100000, so any higher category beats any lower one.
        return (categorie<<20)+score;
    }
}
