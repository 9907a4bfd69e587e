// Stand-in for brigadier's CommandDispatcher: the command tree, parsing input against it (literals before
// arguments, requirements checked against the source) and running the command the parse ends on.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    /** Adds the command; a root literal registered before under the same name is merged with it. */
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public RootCommandNode<S> getRoot() { return root; }

    public ParseResults<S> parse(String command, S source) {
        return parseNodes(root, new StringReader(command), new CommandContext<>(source, command, Map.of(), null, List.of()));
    }

    public int execute(String input, S source) throws CommandSyntaxException { return execute(parse(input, source)); }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        StringReader reader = parse.getReader();
        if (reader.canRead()) {
            if (parse.getExceptions().size() == 1) throw parse.getExceptions().values().iterator().next();
            if (parse.getContext().getNodes().isEmpty()) throw new CommandSyntaxException("Unknown or incomplete command, see below for error", reader);
            throw new CommandSyntaxException("Incorrect argument for command", reader);
        }
        Command<S> command = parse.getContext().getCommand();
        if (command == null) throw new CommandSyntaxException("Unknown or incomplete command, see below for error", reader);
        // Only the command the parse ended on is run; brigadier's execute also follows redirects
        // and forks and reports results to its result consumer.
        return command.run(parse.getContext());
    }

    private ParseResults<S> parseNodes(CommandNode<S> node, StringReader original, CommandContext<S> context) {
        Map<CommandNode<S>, CommandSyntaxException> errors = new LinkedHashMap<>();
        ParseResults<S> best = null;
        for (CommandNode<S> child : relevantNodes(node, original)) {
            if (!child.canUse(context.getSource())) continue;
            StringReader reader = new StringReader(original);
            Object value;
            try {
                value = child.parse(reader);
                if (reader.canRead() && reader.peek() != ' ') throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data", reader);
            } catch (CommandSyntaxException e) {
                errors.put(child, e);
                continue;
            }
            CommandContext<S> next = context.with(child, value);
            ParseResults<S> result;
            // Redirects are not followed here, whereas brigadier checks for one character, not
            // two, when a node redirects and goes on parsing the redirect target's children.
            if (reader.canRead(2)) {
                reader.skip();
                result = parseNodes(child, reader, next);
            } else {
                result = new ParseResults<>(next, reader, Map.of());
            }
            if (best == null || score(result) > score(best)) best = result;
        }
        return best != null ? best : new ParseResults<>(context, original, errors);
    }

    /** A parse that read all input beats one that did not; then one without errors. */
    private int score(ParseResults<S> r) { return (r.getReader().canRead() ? 0 : 2) + (r.getExceptions().isEmpty() ? 1 : 0); }

    /** A literal child matching the next word is the only candidate; otherwise the argument children are. */
    private List<CommandNode<S>> relevantNodes(CommandNode<S> node, StringReader input) {
        StringReader reader = new StringReader(input);
        // Brigadier looks up the literal by the text up to the next space, not by
        // readUnquotedString.
        CommandNode<S> literal = node.getChild(reader.readUnquotedString());
        if (literal instanceof LiteralCommandNode) return List.of(literal);
        return node.getChildren().stream().filter(c -> c instanceof ArgumentCommandNode).toList();
    }
}
