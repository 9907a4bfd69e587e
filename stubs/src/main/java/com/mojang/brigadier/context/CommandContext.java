// Stand-in for brigadier's CommandContext: the source, the input and the arguments parsed so far, with
// the command of the last node reached.
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommandContext<S> {
    private final S source;
    private final String input;
    private final Map<String, Object> arguments;
    private final Command<S> command;
    private final List<CommandNode<S>> nodes;

    public CommandContext(S source, String input, Map<String, Object> arguments, Command<S> command, List<CommandNode<S>> nodes) {
        this.source = source;
        this.input = input;
        this.arguments = arguments;
        this.command = command;
        this.nodes = nodes;
    }

    /** This context one node further: the node's argument value (if any) added, its command taken. */
    public CommandContext<S> with(CommandNode<S> node, Object value) {
        Map<String, Object> args = new LinkedHashMap<>(arguments);
        if (node instanceof ArgumentCommandNode) args.put(node.getName(), value);
        List<CommandNode<S>> path = new ArrayList<>(nodes);
        path.add(node);
        return new CommandContext<>(source, input, args, node.getCommand(), path);
    }

    public S getSource() { return source; }

    public Command<S> getCommand() { return command; }

    public List<CommandNode<S>> getNodes() { return nodes; }

    public <V> V getArgument(String name, Class<V> clazz) {
        Object value = arguments.get(name);
        if (value == null) throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        if (!clazz.isInstance(value)) throw new IllegalArgumentException("Argument '" + name + "' is defined as " + value.getClass().getSimpleName() + ", not " + clazz);
        return clazz.cast(value);
    }
}
