/*
 * One activity post as the media dialog shows it: its author, when it was created (seconds since
 * the epoch), its counters, and the image or video it carries.
 */
package im.getsocial.sdk.activities;

public class ActivityPost {
    /**
     * Immutable; it holds only the name and the verified flag.
     */
    public static class Author {
        private final String displayName;
        private final boolean verified;

        public Author(String displayName, boolean verified) {
            this.displayName = displayName;
            this.verified = verified;
        }

        public String getDisplayName() { return displayName; }
        public boolean isVerified() { return verified; }
    }

    /**
     * Every field is final and set once in the constructor, so a post never changes after it is
     * built.
     */
    private final Author author;
    /**
     * In seconds since the epoch, the unit Utils.formatTimeAgo expects.
     */
    private final long createdAt;
    private final int commentsCount;
    private final int likesCount;
    private final boolean likedByMe;
    /**
     * A null URL means that media is absent. hasImage and hasVideo test only for null, so an empty
     * string still counts as present.
     */
    private final String imageUrl;
    private final String videoUrl;

    /**
     * Values are taken unchecked, and both URLs may be set at once.
     */
    public ActivityPost(Author author, long createdAt, int commentsCount, int likesCount, boolean likedByMe,
                        String imageUrl, String videoUrl) {
        this.author = author;
        this.createdAt = createdAt;
        this.commentsCount = commentsCount;
        this.likesCount = likesCount;
        this.likedByMe = likedByMe;
        this.imageUrl = imageUrl;
        this.videoUrl = videoUrl;
    }

    public Author getAuthor() { return author; }
    public long getCreatedAt() { return createdAt; }
    public int getCommentsCount() { return commentsCount; }
    public int getLikesCount() { return likesCount; }
    /**
     * Kept apart from likesCount; nothing here keeps the two in step.
     */
    public boolean isLikedByMe() { return likedByMe; }
    public boolean hasImage() { return imageUrl != null; }
    public boolean hasVideo() { return videoUrl != null; }
    public String getImageUrl() { return imageUrl; }
    public String getVideoUrl() { return videoUrl; }
}
