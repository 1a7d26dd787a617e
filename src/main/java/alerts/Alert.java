package alerts;

import android.app.PendingIntent;

import androidx.annotation.Nullable;

import java.util.Objects;

/**
 * A short message shown in the in-app alert list for a limited time: a title and a message
 * (string resources or plain text), an optional icon, an optional action to run when the alert is
 * tapped with its label, a line limit for the message and a level.
 */
public class Alert {

    private final int titleResId;
    @Nullable
    private final String title;
    @Nullable
    private final Integer messageResId;
    @Nullable
    private final String message;
    private final int iconResId;
    private final int actionTextResId;
    @Nullable
    private final PendingIntent action;
    @Nullable
    private final Integer maxLines;
    private final int level;

    private Alert(Builder<?> builder) {
        this.titleResId = builder.titleResId;
        this.title = builder.title;
        this.messageResId = builder.messageResId;
        this.message = builder.message;
        this.iconResId = builder.iconResId;
        this.actionTextResId = builder.actionTextResId;
        this.action = builder.action;
        this.maxLines = builder.maxLines;
        this.level = builder.level;
    }

    public int getTitleResId() {
        return titleResId;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    @Nullable
    public Integer getMessageResId() {
        return messageResId;
    }

    @Nullable
    public String getMessage() {
        return message;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getActionTextResId() {
        return actionTextResId;
    }

    @Nullable
    public PendingIntent getAction() {
        return action;
    }

    @Nullable
    public Integer getMaxLines() {
        return maxLines;
    }

    public int getLevel() {
        return level;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Alert)) return false;
        Alert alert = (Alert) o;
        return titleResId == alert.titleResId && iconResId == alert.iconResId && actionTextResId == alert.actionTextResId
                && level == alert.level && Objects.equals(title, alert.title) && Objects.equals(messageResId, alert.messageResId)
                && Objects.equals(message, alert.message) && Objects.equals(action, alert.action)
                && Objects.equals(maxLines, alert.maxLines);
    }

    @Override
    public int hashCode() {
        return Objects.hash(titleResId, title, messageResId, message, iconResId, actionTextResId, action, maxLines, level);
    }

    public static class Builder<T> {
        private int titleResId;
        private String title;
        private Integer messageResId;
        private String message;
        private int iconResId;
        private int actionTextResId;
        private PendingIntent action;
        private Integer maxLines;
        private int level;

        public Builder<T> setTitleResId(int titleResId) {
            this.titleResId = titleResId;
            return this;
        }

        public Builder<T> title(int titleResId) {
            return setTitleResId(titleResId);
        }

        public Builder<T> setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder<T> setMessageResId(Integer messageResId) {
            this.messageResId = messageResId;
            return this;
        }

        public Builder<T> setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder<T> setIconResId(int iconResId) {
            this.iconResId = iconResId;
            return this;
        }

        public Builder<T> setAction(int actionTextResId, PendingIntent action) {
            this.actionTextResId = actionTextResId;
            this.action = action;
            return this;
        }

        public Builder<T> setPendingIntent(PendingIntent action) {
            this.action = action;
            return this;
        }

        public Builder<T> pendingIntent(PendingIntent action) {
            return setPendingIntent(action);
        }

        public Builder<T> setMaxLines(Integer maxLines) {
            this.maxLines = maxLines;
            return this;
        }

        public Builder<T> setLevel(int level) {
            this.level = level;
            return this;
        }

        public Builder<T> setType(int level) {
            return setLevel(level);
        }

        public Builder<T> icon(int level) {
            return setLevel(level);
        }

        public Alert build() {
            return new Alert(this);
        }
    }

    public static class NotificationBuilder extends Builder<Object> {
    }
}
