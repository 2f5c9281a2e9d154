package Poker;

/**
 * Une carte à jouer : valeur de 2 à 14 (l'as vaut 14), couleur de 0 à 3 (la ligne de l'image des
 * cartes).
 */
public class Carte {
    public int valeur;
    public int couleur;
    public boolean visible; // face montrée ; fausse quand le joueur l'a retournée pour l'échanger

    /**
     * A new card is face down, since visible starts false; only montrer or an exchange turns it
     * face up.
     */
    public Carte(int valeur, int couleur) {
        this.valeur=valeur;
        this.couleur=couleur;
    }
}
