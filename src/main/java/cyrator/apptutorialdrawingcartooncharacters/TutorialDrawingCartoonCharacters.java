package cyrator.apptutorialdrawingcartooncharacters;

/**
 * One step of a lesson. Steps are equal when their ids are, whatever their text, so a saved step
 * is found again in the asset by its index.
 */
public class TutorialDrawingCartoonCharacters {
    private int id;
    private String name;
    private String image;
    private String content;

    public TutorialDrawingCartoonCharacters(int id, String name, String image, String content) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.content = content;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof TutorialDrawingCartoonCharacters && ((TutorialDrawingCartoonCharacters) obj).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
