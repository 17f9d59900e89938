/*
 * Keeps the party chat list and its current page in a process-wide singleton, so every caller
 * shares one copy. The chat "more" menu items are built once from the enum. getChats hands out the
 * live list. clearChats and refreshData both swap in a new empty list, so references returned
 * earlier still hold the old chats.
 */
package tw.com.lanvotix.android.animad.party.repository;

import java.util.ArrayList;
import java.util.List;

import tw.com.lanvotix.android.animad.data.SimpleBottomSheetListItem;
import tw.com.lanvotix.android.animad.party.model.PartyChat;

public class PartyChatRepository {
    private static volatile PartyChatRepository instance;

    /**
     * The INDEX_ constants repeat the index values 0 and 1 for comparisons made without the enum.
     * Both items use icon resource 0.
     */
    public enum ChatMoreButtonBottomSheetItems {
        REPORT(0, 0, "檢舉"),
        DELETE(1, 0, "刪除");

        public static final int INDEX_REPORT = 0;
        public static final int INDEX_DELETE = 1;

        public final int index;
        public final int iconRes;
        public final String label;

        ChatMoreButtonBottomSheetItems(int index, int iconRes, String label) {
            this.index = index;
            this.iconRes = iconRes;
            this.label = label;
        }
    }

    private ArrayList<PartyChat> chats;
    private ArrayList<SimpleBottomSheetListItem> moreButtonBottomSheetItems = new ArrayList<>();
    private int currentPage;

    private PartyChatRepository() {
        // Items follow enum declaration order, so the report item comes first.
        for (ChatMoreButtonBottomSheetItems item : ChatMoreButtonBottomSheetItems.values()) {
            moreButtonBottomSheetItems.add(new SimpleBottomSheetListItem(item.index, item.iconRes, item.label));
        }

        chats = new ArrayList<>();
    }

    public static PartyChatRepository getInstance() {
        if (instance == null) {
            synchronized (PartyChatRepository.class) {
                if (instance == null) {
                    instance = new PartyChatRepository();
                }
            }
        }

        return instance;
    }

    /**
     * Inserts the batch at position and shifts later chats back; position 0 puts the batch in
     * front. A position outside 0..size throws IndexOutOfBoundsException.
     */
    public void addChats(int position, List<PartyChat> chats) {
        this.chats.addAll(position, chats);
    }

    public void clearChats() {
        chats = new ArrayList<>();
    }

    public List<PartyChat> getChats() {
        return chats;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public List<SimpleBottomSheetListItem> getMoreButtonBottomSheetItems() {
        return moreButtonBottomSheetItems;
    }

    public void refreshData() {
        chats = new ArrayList<>();
    }

    /**
     * Removes the first chat equal to the argument, if there is one.
     */
    public void removeChat(PartyChat chat) {
        chats.remove(chat);
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * position must be an existing index.
     */
    public void updateChat(int position, PartyChat chat) {
        chats.set(position, chat);
    }
}
