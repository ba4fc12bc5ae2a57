/*
 * Shows a bottom sheet for one chat user with the user's name and either a blocked label or a
 * block button. The choice depends on whether the user id matches the email of any entry in the
 * list passed in. Pressing the button writes a new BlockedUser under the app's live video block
 * list in the Firebase Realtime Database and closes the sheet. Every input comes through the
 * constructor.
 */
package com.qualaro.integrations.agora.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.millionhairsbyven.R;
import com.qualaro.robin.kotlin.MyApplicationKt;
import com.qualaro.widget.other.FontTextView;

import java.util.List;

import app.live.model.BlockedUser;
import app.store.model.AppConfig;

/** Lets the host block a chat user; a user who is already blocked is shown as such. */
public class LiveVideoBlockUserFragment extends BottomSheetDialogFragment {
    private final String messageId;
    private final String userId;
    private final String userName;
    private final List<BlockedUser> blockedUsers;

    public LiveVideoBlockUserFragment(String messageId, String userId, String userName, List<BlockedUser> blockedUsers) {
        this.messageId = messageId;
        this.userId = userId;
        this.userName = userName;
        this.blockedUsers = blockedUsers;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_block_user, container, false);
        FontTextView name = view.findViewById(R.id.tvBlockUserName);
        FontTextView status = view.findViewById(R.id.tvBlockUserStatus);
        Button block = view.findViewById(R.id.btnBlockUser);
        name.setText(userName);
        boolean blocked = false;
        // The loop does not stop at a match, and |= keeps blocked true once it is set. An empty
        // list leaves blocked false, so the button is shown.
        for (BlockedUser user : blockedUsers) {
            blocked |= userId.equals(user.getEmail());
        }
        status.setVisibility(blocked ? View.VISIBLE : View.GONE);
        block.setVisibility(blocked ? View.GONE : View.VISIBLE);
        block.setOnClickListener(v -> {
            // push() adds a child with a new unique key on every press, so blocking the same user
            // twice stores two entries. The write is started but not awaited before the sheet is
            // dismissed.
            MyApplicationKt.Companion.getFirebaseDatabase().getReference().child("blocked_users").child("live_video")
                    .child(AppConfig.APP_ID).child("email_id").push().setValue(new BlockedUser(userId, userName, messageId));
            dismiss();
        });
        return view;
    }
}
