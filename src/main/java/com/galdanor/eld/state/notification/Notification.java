package com.galdanor.eld.state.notification;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import java.util.Objects;

/**
 * One entry of the notification list a detector reports: a title and a message (string resources
 * or texts worked out with a Context), the time it refers to, an optional line limit for the
 * message (code) and the producer that acts when the user taps it (category).
 */
public class Notification {

    @StringRes
    private final int titleResId;
    @Nullable
    private final NotificationText title;
    @StringRes
    private final int messageResId;
    @Nullable
    private final NotificationText message;
    private final long timestamp;
    @Nullable
    private final Integer code;
    @Nullable
    private final NotificationProducer category;

    protected Notification(Builder builder) {
        this.titleResId = builder.titleResId;
        this.title = builder.title;
        this.messageResId = builder.messageResId;
        this.message = builder.message;
        this.timestamp = builder.timestamp;
        this.code = builder.code;
        this.category = builder.category;
    }

    @Nullable
    public CharSequence getTitle(Context context) {
        return resolve(context, title, titleResId);
    }

    @Nullable
    public CharSequence getMessage(Context context) {
        return resolve(context, message, messageResId);
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Nullable
    public Integer getCode() {
        return code;
    }

    @Nullable
    public NotificationProducer getCategory() {
        return category;
    }

    @Nullable
    private static CharSequence resolve(Context context, @Nullable NotificationText text, int resId) {
        if (text != null) return text.resolve(context);
        return resId != 0 ? context.getString(resId) : null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Notification)) return false;
        Notification that = (Notification) o;
        return titleResId == that.titleResId && messageResId == that.messageResId && timestamp == that.timestamp
                && Objects.equals(title, that.title) && Objects.equals(message, that.message)
                && Objects.equals(code, that.code);
    }

    @Override
    public int hashCode() {
        return Objects.hash(titleResId, title, messageResId, message, timestamp, code);
    }

    public static class Builder {
        private int titleResId;
        private NotificationText title;
        private int messageResId;
        private NotificationText message;
        private long timestamp;
        private Integer code;
        private NotificationProducer category;

        public Builder setTitleResId(@StringRes int titleResId) {
            this.titleResId = titleResId;
            return this;
        }

        public Builder setTitleId(@StringRes int titleResId) {
            return setTitleResId(titleResId);
        }

        public Builder setTitleSource(NotificationText title) {
            this.title = title;
            return this;
        }

        public Builder setMessageResId(@StringRes int messageResId) {
            this.messageResId = messageResId;
            return this;
        }

        public Builder setMessageSource(NotificationText message) {
            this.message = message;
            return this;
        }

        public Builder setDescription(NotificationText message) {
            return setMessageSource(message);
        }

        public Builder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder setCode(@Nullable Integer code) {
            this.code = code;
            return this;
        }

        public Builder setCategory(@Nullable NotificationProducer category) {
            this.category = category;
            return this;
        }

        public Builder setNotificationProducer(@Nullable NotificationProducer category) {
            return setCategory(category);
        }

        public Notification build() {
            return new Notification(this);
        }
    }

    public static class NotificationBuilder extends Builder {
    }
}
