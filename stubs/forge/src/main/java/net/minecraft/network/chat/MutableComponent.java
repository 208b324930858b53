// Stand-in for Minecraft's MutableComponent (1.20.1): text with appended siblings; translations fill %s / %1$s.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.IllegalFormatException;
import java.util.List;

import net.minecraft.locale.Language;

/**
 * Unlike the game's, this constructor checks no characters.
 */
public class MutableComponent implements Component {
    private final String text;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text, String key, Object... args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public MutableComponent m_130946_(String text) {
        return m_7220_(Component.m_237113_(text));
    }

    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    @Override
    public MutableComponent m_6881_() {
        MutableComponent copy = new MutableComponent(text, key, args);
        copy.siblings.addAll(siblings);
        return copy;
    }

    @Override
    public String getString() {
        String own = key == null ? text : Language.get(key);
        if (args.length > 0) {
            try {
                // The game parses only %s, %n$s and %% itself; here String.format fills the text,
                // so other Java conversions are read by Java's rules.
                own = String.format(own, Arrays.stream(args)
                        .map(arg -> arg instanceof Component c ? c.getString() : String.valueOf(arg)).toArray());
            } catch (IllegalFormatException ignored) {
                // Shown unformatted, as the game does with a broken translation.
            }
        }
        StringBuilder all = new StringBuilder(own);
        siblings.forEach(sibling -> all.append(sibling.getString()));
        return all.toString();
    }
}
