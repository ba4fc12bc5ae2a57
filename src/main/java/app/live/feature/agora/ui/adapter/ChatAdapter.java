/*
 * Keeps its own copy of the chat messages and feeds it to a RecyclerView, one inflated row per
 * message. New messages arrive only through addMessages, which inserts them at either end and
 * reports the exact inserted range, so no full rebind is needed. Each bind compares the message's
 * email with the host's to choose the side, the colour and whether a long press opens the
 * broadcast activity's block dialog.
 */
package app.live.feature.agora.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.millionhairsbyven.R;
import com.qualaro.integrations.agora.ui.activity.AgoraLiveBroadcastActivity;
import com.qualaro.widget.other.FontTextView;

import java.util.ArrayList;
import java.util.List;

import app.live.model.ChatMessage;

/**
 * The live chat: the host's own messages (same email) sit on the right in their own colour; a long
 * press on anyone else's message offers to block them.
 */
public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ChatViewHolder> {
    private final List<ChatMessage> messages;
    private final Context context;
    private final String userEmail;
    private final AgoraLiveBroadcastActivity activity;

    public ChatAdapter(List<ChatMessage> messages, Context context, String userEmail, AgoraLiveBroadcastActivity activity) {
        // The list is copied, so later changes to the caller's list do not show here.
        this.messages = new ArrayList<>(messages);
        this.context = context;
        this.userEmail = userEmail;
        this.activity = activity;
    }

    /** Adds messages after the others (append) or, for older ones, before them. */
    public void addMessages(List<ChatMessage> more, boolean append) {
        if (append) {
            // The start index is read before the messages are added. For example, with 5 messages
            // and 3 new ones, rows 5 to 7 are reported as inserted.
            int start = messages.size();
            messages.addAll(more);
            notifyItemRangeInserted(start, more.size());
        } else {
            // Older messages go in at position 0 in their given order, and every existing row
            // shifts down by more.size().
            messages.addAll(0, more);
            notifyItemRangeInserted(0, more.size());
        }
    }

    @NonNull
    @Override
    public ChatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChatViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_message, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ChatViewHolder holder, int position) {
        ChatMessage message = messages.get(position);
        // A null or empty host email marks no message as the host's, so a message with a blank
        // email can never match it.
        boolean own = userEmail != null && !userEmail.isEmpty() && userEmail.equals(message.getEmail());
        holder.name.setText(message.getName());
        holder.message.setText(message.getMessage());
        holder.bubble.setGravity(own ? Gravity.END : Gravity.START);
        holder.bubble.setBackgroundColor(ContextCompat.getColor(context, own ? R.color.chat_own_background : R.color.chat_other_background));
        // The listener is cleared on the host's own rows because holders are recycled; without
        // this, an own message could keep a block action left over from an earlier row. The
        // message's timestamp, as text, serves as its id.
        holder.itemView.setOnLongClickListener(own ? null : v -> {
            activity.showBlockUserDialog(String.valueOf(message.getTimestamp()), message.getEmail(), message.getName());
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    static class ChatViewHolder extends RecyclerView.ViewHolder {
        final LinearLayout bubble;
        final FontTextView name;
        final FontTextView message;

        ChatViewHolder(View view) {
            super(view);
            bubble = view.findViewById(R.id.llChatBubble);
            name = view.findViewById(R.id.tvChatName);
            message = view.findViewById(R.id.tvChatMessage);
        }
    }
}
