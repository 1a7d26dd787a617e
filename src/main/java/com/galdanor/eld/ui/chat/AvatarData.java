package com.galdanor.eld.ui.chat;

import androidx.annotation.Nullable;

import java.util.Objects;

/**
 * A chat participant as the chat shows them: the address of their photo and their initials.
 */
final class AvatarData {
    @Nullable private final String title;
    @Nullable private final String initials;

    AvatarData(@Nullable String title, @Nullable String initials) {
        this.title = title;
        this.initials = initials;
    }

    @Nullable
    String getTitle() {
        return title;
    }

    @Nullable
    String getInitials() {
        return initials;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AvatarData)) return false;
        AvatarData that = (AvatarData) o;
        return Objects.equals(title, that.title) && Objects.equals(initials, that.initials);
    }

    @Override
    public int hashCode() {
        return Objects.hash(title, initials);
    }
}
