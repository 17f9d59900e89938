/*
 * Holds party chat screen state. Chat list edits and paging are forwarded to the repository
 * returned by PartyChatRepository.getInstance. The unsent input text and a per-session "guide
 * shown" flag live only in this view model. Whether the guide should be shown is persisted in
 * default shared preferences under a single key, read with a default of true and written through
 * ComposeHelpers.
 */
package tw.com.lanvotix.android.animad.party.viewmodel;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import androidx.preference.PreferenceManager;
import java.util.List;

import tw.com.lanvotix.android.animad.data.SimpleBottomSheetListItem;
import tw.com.lanvotix.android.animad.party.model.PartyChat;
import tw.com.lanvotix.android.animad.party.repository.PartyChatRepository;

import unnamed.ComposeHelpers;

public class PartyChatViewModel extends AndroidViewModel {
    /**
     * In-memory only and false on creation; separate from the persisted preference read by
     * shouldShowChatGuide.
     */
    private boolean hasShownChatGuide;
    private PartyChatRepository repository;
    private SharedPreferences prefs;
    private String savedInputString;

    public PartyChatViewModel(@NonNull Application application) {
        super(application);
        // Starts empty so getSavedChatInput returns a string before saveChatInput is first called.
        savedInputString = "";
        init(application);
    }

    private void init(@NonNull Context context) {
        repository = PartyChatRepository.getInstance();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Appends after the existing chats by using the repository list's size as the insertion
     * position; with 3 chats held, the new ones start at index 3.
     */
    public void addChats(List<PartyChat> chatList) {
        int currentCount = repository.getChats().size();
        addChats(currentCount, chatList);
    }

    public void addChats(int fromPos, List<PartyChat> chatList) {
        repository.addChats(fromPos, chatList);
    }

    public void clearChats() {
        repository.clearChats();
    }

    public List<PartyChat> getChats() {
        return repository.getChats();
    }

    public int getCurrentPage() {
        return repository.getCurrentPage();
    }

    public List<SimpleBottomSheetListItem> getMoreButtonBottomSheetItems() {
        return repository.getMoreButtonBottomSheetItems();
    }

    public String getSavedChatInput() {
        return savedInputString;
    }

    public boolean hasShownChatGuide() {
        return hasShownChatGuide;
    }

    public void refreshData() {
        repository.refreshData();
    }

    public void removeChat(PartyChat chat) {
        repository.removeChat(chat);
    }

    public void saveChatInput(String input) {
        this.savedInputString = input;
    }

    public void saveShouldShowChatGuide(boolean shouldShow) {
        ComposeHelpers.putBooleanPreference(prefs, "prefs_party_chat_should_show_guide", shouldShow);
    }

    public void setCurrentPage(int page) {
        repository.setCurrentPage(page);
    }

    public void setHasShownChatGuide(boolean hasShownChatGuide) {
        this.hasShownChatGuide = hasShownChatGuide;
    }

    /**
     * Defaults to true, so the guide shows until saveShouldShowChatGuide stores false under the
     * same key.
     */
    public boolean shouldShowChatGuide() {
        return prefs.getBoolean("prefs_party_chat_should_show_guide", true);
    }

    public void updateChat(int position, PartyChat chat) {
        repository.updateChat(position, chat);
    }
}
