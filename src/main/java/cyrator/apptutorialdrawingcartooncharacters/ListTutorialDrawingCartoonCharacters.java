/*
 * Holds one lesson's id, name, image, favorite flag and its ordered steps; the steps start empty
 * and the flag false, and callers read a step by index, append one, or replace the whole list.
 */
package cyrator.apptutorialdrawingcartooncharacters;

import java.util.ArrayList;

/**
 * One lesson: its name, its image and its steps. A new lesson has no steps and is not a favorite.
 */
public class ListTutorialDrawingCartoonCharacters {
    private int id;
    private String name;
    private String image;
    private boolean favorite;
    /**
     * Steps keep the order they are added in, so index 0 is the first step.
     */
    private ArrayList<TutorialDrawingCartoonCharacters> tutorialDrawingCartoonCharacters = new ArrayList<>();

    public ListTutorialDrawingCartoonCharacters(int id, String name, String image) {
        this.id = id;
        this.name = name;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    /**
     * Returns the live list itself, so changes made through it change this lesson.
     */
    public ArrayList<TutorialDrawingCartoonCharacters> getTutorialDrawingCartoonCharacters() {
        return tutorialDrawingCartoonCharacters;
    }

    public void setTutorialDrawingCartoonCharacters(ArrayList<TutorialDrawingCartoonCharacters> tutorialDrawingCartoonCharacters) {
        this.tutorialDrawingCartoonCharacters = tutorialDrawingCartoonCharacters;
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0 to size minus one.
     */
    public TutorialDrawingCartoonCharacters getDrawCartoonCharacter(int index) {
        return tutorialDrawingCartoonCharacters.get(index);
    }

    public void addDrawCartoonCharacter(TutorialDrawingCartoonCharacters drawCartoonCharacter) {
        tutorialDrawingCartoonCharacters.add(drawCartoonCharacter);
    }
}
