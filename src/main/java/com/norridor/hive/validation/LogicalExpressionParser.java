package com.norridor.hive.validation;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * LogicalExpressionParser provides a method for parsing
 * and validating booolean expressions in a search.
 */
public final class LogicalExpressionParser {

    private LogicalExpressionParser() {
    }

    /**
     * Parse the given expression and check if the expression is valid or not.
     * The serch query string should not be empty.
     * 
     * @param expr search query expression to be parsed.
     * @return true if expression is valid, otherwise false.
     */
    public static boolean parse(String expr) {
        // An empty or blank expression yields no tokens, so State starts with a null token type
        // and parse returns false.
        Vector<String> tokens = split(expr);
        State state = new State(tokens);
        parseForExpression(tokens, state);
        // Valid only if the grammar matched and every token was used; "a b" fails because "b" is
        // left over.
        return state.valid && !state.hasMoreTokens();
    }

    /**
     * Identify the token on the expression to check if it valid or not.
     * 
     * If valid, it  further check for sub expression.
     * 
     * @param tokens collection of the search string query.
     * @param state current state of the parser.
     */
    private static void parseForExpression(Vector<String> tokens, State state) {
        // Grammar: expr = NOT expr | "(" expr ")" cond | WORD cond; cond = (AND|OR) expr |
        // nothing. Example: "not (a or b) and c" is valid.
        if (state.tokenType == TokenType.NOT) {
            state.next();
            parseForExpression(tokens, state);
        } else if (state.tokenType == TokenType.LPARA) {
            state.next();
            parseForExpression(tokens, state);
            // A missing or unmatched ")" makes the whole expression invalid, e.g. "(a".
            if (state.valid && state.tokenType == TokenType.RPARA) {
                state.next();
                parseForCondition(tokens, state);
            } else {
                state.valid = false;
            }
        } else if (state.tokenType == TokenType.WORD) {
            state.next();
            parseForCondition(tokens, state);
        } else {
            state.valid = false;
        }
    }

    /**
     * Cehck for sub expression by checking for condition e.g. AND, OR operator.
     * 
     * @param tokens  collection of the search string query.
     * @param state  current state of the parser.
     */
    private static void parseForCondition(Vector<String> tokens, State state) {
        // Without a condition word the parse just returns, leaving any remaining token for the
        // caller's end-of-input check.
        if (state.tokenType == TokenType.COND) {
            state.next();
            parseForExpression(tokens, state);
        }
    }

    // splits on whitespace, keeping '(' and ')' as separate tokens
    private static Vector<String> split(String expr) {

        Vector<String> tokens = new Vector<String>();
        StringTokenizer spaceTokens = new StringTokenizer(expr);

        while (spaceTokens.hasMoreTokens()) {

            // Parentheses are kept as their own tokens, so "(a)" splits into "(", "a", ")" and
            // needs no surrounding spaces.
            StringTokenizer tru = new StringTokenizer(spaceTokens.nextToken(), "(", true);

            while (tru.hasMoreTokens()) {

                StringTokenizer tged = new StringTokenizer(tru.nextToken(), ")", true);

                while (tged.hasMoreTokens()) {
                    tokens.add(tged.nextToken());
                }
            }
        }

        return tokens;
    }

    // state of parsing
    //
    private static class State {

        private Vector<String> tokens;

        private int position;

        private String token;

        private TokenType tokenType;

        private boolean valid;

        private State(Vector<String> tokens) {
            this.tokens = tokens;
            valid = true;
            // Starting at -1 lets the first next() step to index 0 and load the first token.
            position = -1;
            next();
        }

        private void next() {
            // Once invalid, the position no longer moves, so the invalid state stays as it is.
            if (valid) {
                if (hasMoreTokens()) {
                    // position stops at tokens.size(); past the end, token and tokenType stay null
                    // and every parse branch sees no match.
                    position++;
                }
                if (hasMoreTokens()) {
                    token = tokens.get(position);
                    tokenType = TokenType.lookUp(token);
                } else {
                    token = null;
                    tokenType = null;
                }
                valid = true;
            }
        }

        private boolean hasMoreTokens() {
            return (position < tokens.size());
        }

        public String toString() {
            return "" + position + ":" + token + ":" + tokenType + ":" + valid;
        }
    }

    // type of tokens
    //
    private static enum TokenType {

        NOT, COND, LPARA, RPARA, WORD;

        private static TokenType lookUp(String string) {
            // Operators match in any case, so "AND", "and" and "Or" are all conditions; any other
            // text is a WORD.
            if (string.equalsIgnoreCase("and") || string.equalsIgnoreCase("or")) {
                return COND;
            } else if (string.equalsIgnoreCase("not")) {
                return NOT;
            } else if (string.equals("(")) {
                return LPARA;
            } else if (string.equalsIgnoreCase(")")) {
                return RPARA;
            } else {
                return WORD;
            }
        }
    }

}
