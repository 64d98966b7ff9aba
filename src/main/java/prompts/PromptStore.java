package prompts;

import android.content.Context;

import app.autostart.ConfirmDialog;
import pelritro.busminderdriver.PelriTro_API.Responses.SchoolPrompt;

import java.util.ArrayList;

/**
 * The school prompts the driver answers when a trip starts and when it ends. A prompt of display
 * type BOTH is in both lists.
 */
public final class PromptStore {
    public int startCount = 0;
    public int endCount = 0;
    public ArrayList<SchoolPrompt> startPrompts = new ArrayList<>();
    public ArrayList<SchoolPrompt> endPrompts = new ArrayList<>();

    public PromptStore(SchoolPrompt[] prompts) {
        for (SchoolPrompt prompt : prompts) {
            if (prompt.getDisplayTypeId() == SchoolPrompt.DISPLAY_START || prompt.getDisplayTypeId() == SchoolPrompt.DISPLAY_BOTH) {
                startPrompts.add(prompt);
                startCount++;
            }
            if (prompt.getDisplayTypeId() == SchoolPrompt.DISPLAY_END || prompt.getDisplayTypeId() == SchoolPrompt.DISPLAY_BOTH) {
                endPrompts.add(prompt);
                endCount++;
            }
        }
    }

    /**
     * The dialog for the start (or end) prompt at index: its title and message, and an input
     * field unless the prompt asks for none.
     */
    public ConfirmDialog buildPromptDialog(int index, Context context, boolean start) {
        SchoolPrompt prompt = start ? startPrompts.get(index) : endPrompts.get(index);
        ConfirmDialog dialog = new ConfirmDialog(context, prompt.getTitle(), prompt.getMessage());

        if (prompt.getInputTypeId() != SchoolPrompt.INPUT_NONE) {
            dialog.showInput();
            dialog.setInputType(prompt.getInputTypeId() == SchoolPrompt.INPUT_TEXT ? 0 : 1);
        }
        return dialog;
    }
}
