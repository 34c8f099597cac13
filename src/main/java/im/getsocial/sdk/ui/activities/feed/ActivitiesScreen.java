package im.getsocial.sdk.ui.activities.feed;

/** The activity feed screen; the media dialog keeps a post view's listener. */
public class ActivitiesScreen {
    public static class PostView {
        /** Told of what the user does with a post. */
        public interface Listener {
        }
    }
}
