/*
 * Runs one script function by walking a linked list of tokens with one shared cursor, executing
 * straight from the token stream. The constructor splits the source into a lowercase name,
 * parameters and a tokenized body. call or callWithArgs installs arguments, clears return state
 * and hands control to executeStatements, which dispatches on token type to loops, conditionals,
 * assignments, declarations and bridge calls. The expression helpers read and advance the same
 * cursor: each starts on its first token and stops on the first token it does not consume. Calls
 * to other script functions save and restore this instance's cursor, arguments and return state.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

/**
 * All execution state lives in instance fields, so a nested call on this same instance depends on
 * the save and restore done in callFunction; locals are not part of that save.
 */
public class ScriptFunction extends ScriptToken implements ScriptTokenNames {
    /**
     * A mode equal to MODE_FULL tokenizes the whole source, header included, as the body; every
     * other value, MODE_BODY among them, tokenizes only the text after the parameter list's
     * matching close.
     */
    public static int MODE_FULL = 0x1;
    public static int MODE_BODY = 0x2;
    private String functionName;
    /**
     * Page shared with other functions: it supplies page variables, the function table
     * callFunction searches and the host object createObjectValue wraps; reset sets it to null.
     */
    ScriptPage context = null;
    /**
     * Token list run by call, which starts at the node after the head, and by callWithArgs, which
     * starts at the head; parseBody replaces it wholesale.
     */
    private LinkedNodeList body = new LinkedNodeList();
    /**
     * Positional argument values reached through paramIndex. parseParameters sizes it to the
     * parameter count, and call swaps in the caller's whole array, so callers must pass at least
     * as many values as the positions the body reads.
     */
    private Object[] arguments = null;
    /**
     * Maps each parameter name to its Integer position in arguments; filled by storeArgument at
     * construction and kept across calls.
     */
    private Hashtable paramIndex = new Hashtable();
    /**
     * Copy of tokenNames in the same order, so indexOf on operator or keyword text yields the
     * index that compareNumbers, evaluateComparison and parseOperand switch on; it must be filled
     * before any evaluation.
     */
    private Vector keywords = new Vector();
    /**
     * Local variables by name. Nothing clears them between calls, so values from one call stay
     * visible to the next until reset.
     */
    private Hashtable locals = new Hashtable();
    /**
     * Current token node shared by every parsing and executing helper; its position is the only
     * record of how far execution has got.
     */
    private LinkedNode cursor = null;
    /**
     * Set by executeReturn on any return, even one without a value, so executeStatements and while
     * loops stop before the next statement.
     */
    private boolean returning = false;
    /**
     * Non-null once a return produced a value; executeStatements checks it before every statement
     * and hands it back.
     */
    private Object returnValue = null;
    /**
     * Loop body start nodes. Each for or while pushes its body start onto both stacks on its first
     * pass, and a break pops only loopStack, so loopStack being shorter than loopMarks tells the
     * loop that a break happened inside it.
     */
    private Stack loopStack = new Stack();
    private Stack loopMarks = new Stack();

    public ScriptFunction()
    {
    }

    public ScriptFunction(ScriptPage page, String source, int mode)
    {
        super(8);
        context = page;
        StringUtils.addAll(keywords, tokenNames);
        // Parsing happens here, so a source lacking the tokenNames[31] text makes indexOf return
        // -1 and substring throw from this constructor.
        parseFunctionHeader(source, mode);
    }

    /**
     * Consumes the rest of an if chain after an earlier branch already ran: the else token, any
     * else-if condition and its branch, and every later else, without running any branch body. For
     * an else-if the two bare advances step over the if token and the token after it.
     */
    private void skipElseBranch()
    {
        expect("else");
        if (((ScriptToken)cursor.getValue()).getType() == 9) {
            cursor = cursor.next;
            cursor = cursor.next;
            // The condition's result is discarded; evaluateCondition is called only to move the
            // cursor past it, but any function calls inside the condition still run.
            evaluateCondition();
            cursor = cursor.next;
            if (((ScriptToken)cursor.getValue()).getType() == 33) {
                skipBlock();
            } else {
                skipStatement();
            }
            // Recursion handles chains of any length, one else per level.
            if (((ScriptToken)cursor.getValue()).getType() == 6) {
                skipElseBranch();
            }
        } else if (((ScriptToken)cursor.getValue()).getType() == 33) {
            skipBlock();
        } else {
            skipStatement();
        }
    }

    /**
     * Reads a left operand, an optional comparison operator and a right operand from the cursor.
     * Numbers become Double, type 6 values become type 2 text, and a comparison against
     * ScriptValue.NONE tests for a null value instead of comparing. The operator is read with a
     * second parseOperand call, which hands the comparator back as a value, and the cursor is then
     * moved past it by hand.
     */
    private boolean evaluateComparison()
    {
        boolean result = false;
        String operatorText = null;
        ScriptValue left = parseOperand();
        Object leftValue = left;
        // Type 1 text is parsed to a Double so numeric comparisons go through compareNumbers; e.g.
        // text 3 becomes 3.0.
        if (left.type == 1) {
            leftValue = Double.valueOf(left.getValue().toString());
        } else if (left.type == 2) {
            leftValue = left;
        } else if (left.type == 6) {
            leftValue = new ScriptValue((byte) 2, left.getValue().toString());
            String followingText = ((ScriptToken)cursor.next.getValue()).getValue().toString();
            if (!followingText.equals("==") && !followingText.equals("!=") && !followingText.equals(">=") && !followingText.equals("<=") && !followingText.equals(">") && !followingText.equals("<")) {}
        }
        String currentText = ((ScriptToken)cursor.getValue()).getValue().toString();
        if (currentText.equalsIgnoreCase("==") || currentText.equalsIgnoreCase("!=") || currentText.equalsIgnoreCase(">=") || currentText.equalsIgnoreCase("<=") || currentText.equalsIgnoreCase(">") || currentText.equalsIgnoreCase("<")) {
            ScriptValue operator = parseOperand();
            if (operator != null) {
                operatorText = operator.toString();
                cursor = cursor.next;
            }
            ScriptValue right = parseOperand();
            Object rightValue = right;
            if (rightValue != null && right.type == 1) {
                rightValue = Double.valueOf(right.getValue().toString());
            } else if (right.type != 2 && right.type == 6) {
                rightValue = new ScriptValue((byte) 2, right.getValue().toString());
            }
            if (leftValue != null && rightValue != null) {
                // Comparing with NONE only tests nullness. Keyword index 47, the equality case in
                // compareNumbers, is true when the other value is null; every other operator, <
                // and > included, is true when it is non-null. So x != null and x > null both give
                // true for a non-null x.
                if (leftValue == ScriptValue.NONE) {
                    if (rightValue instanceof ScriptValue) {
                        if (keywords.indexOf(operatorText) == 47) {
                            result = ((ScriptValue)rightValue).getValue() == null;
                        } else {
                            result = ((ScriptValue)rightValue).getValue() != null;
                        }
                    }
                    return result;
                }
                if (rightValue == ScriptValue.NONE) {
                    if (leftValue instanceof ScriptValue) {
                        if (keywords.indexOf(operatorText) == 47) {
                            result = ((ScriptValue)leftValue).getValue() == null;
                        } else {
                            result = ((ScriptValue)leftValue).getValue() != null;
                        }
                    }
                    return result;
                }
                // A Double on the left compares numerically with a right side that is a Double or
                // a type 1 ScriptValue; any other right side gives false.
                if (leftValue instanceof Double) {
                    if (rightValue instanceof Double) {
                        return compareNumbers((Double)leftValue,(Double)rightValue, operatorText);
                    }
                    if ((rightValue instanceof ScriptValue) && ((ScriptValue)rightValue).type == 1) {
                        result = compareNumbers((Double)leftValue, (Double)((ScriptValue)rightValue).getValue(), operatorText);
                    }
                    return result;
                }
                // Two ScriptValues must share a type to compare at all, and differing types give
                // false. Type 2 text goes through compareStrings, which only tells equality from
                // inequality.
                if (leftValue instanceof ScriptValue) {
                    if (rightValue instanceof ScriptValue) {
                        if (((ScriptValue)leftValue).type == ((ScriptValue)rightValue).type) {
                            result = ((ScriptValue)leftValue).type == 2 ? compareStrings(((ScriptValue)leftValue).getValue().toString(), ((ScriptValue)rightValue).getValue().toString(), operatorText) : ((ScriptValue)leftValue).type == 1 ? compareNumbers((Double)leftValue, (Double)rightValue, operatorText) : compareStrings(String.valueOf(((ScriptValue)leftValue).getValue()), String.valueOf(((ScriptValue)rightValue).getValue().toString()), operatorText);
                        }
                        return result;
                    }
                    if (((ScriptValue)leftValue).type == 1 && (rightValue instanceof Double)) {
                        result = compareNumbers((Double)((ScriptValue)leftValue).getValue(),(Double)rightValue, operatorText);
                    }
                    return result;
                }
            }
            // Reached with a null right value; the left side then counts as true when it is a
            // number above zero.
            if (leftValue != null) {
                return ((Double)leftValue).doubleValue() > 0.0D;
            } else {
                return false;
            }
        } else {
            // Without a comparison operator the operand is true only when its text is exactly
            // true; a value such as 1 or TRUE gives false.
            return left.getValue().toString().equals("true");
        }
    }

    /**
     * Combines comparisons strictly left to right with no precedence: a || b && c runs as (a || b)
     * && c. Every comparison is evaluated even when the outcome is already decided, because each
     * call is also what moves the cursor past that operand.
     */
    private boolean evaluateCondition()
    {
        boolean result = evaluateComparison();
        for (boolean scanning = true; scanning; ) {
            boolean nextResult;
            switch (((ScriptToken)cursor.getValue()).getType()) {
            case 51:
                expect("||");
                nextResult = evaluateComparison();
                result = result || nextResult;
                break;

            case 52:
                expect("&&");
                nextResult = evaluateComparison();
                result = result && nextResult;
                break;

            default:
                scanning = false;
                break;
            }
        }

        return result;
    }

    /**
     * Collects tokens into a Calculator until a terminator, a comparator or a value-producing
     * token. It then returns either the evaluated arithmetic or that direct value, leaving any
     * terminator under the cursor for the caller. depth counts parentheses opened by type 31
     * tokens, so a type 32 ends the operand only when none opened here is still open. For (a + b),
     * the close drops depth back to 0 and is added to the arithmetic.
     */
    private ScriptValue parseOperand()
    {
        int depth = 0;
        Calculator calculator = new Calculator();
        String comparators[] = {
            ">", "<", ">=", "<=", "==", "!="
        };
        Vector comparatorList = new Vector();
        StringUtils.addAll(comparatorList, comparators);
        String logicalOperators[] = {
            "&&", "||", "&", "|"
        };
        StringUtils.addAll(new Vector(), logicalOperators);
        while (true) {
            ScriptToken token = (ScriptToken)cursor.getValue();
            if (depth == 0) {
                switch (token.getType()) {
                // A call at depth 0 turns the operand into string concatenation. The pending
                // tokens minus the last one are evaluated as a prefix, e.g. pending 2 + before f()
                // leaves the prefix 2. A call that ends the operand (before ")", "]", ";" or ",")
                // gives its value; otherwise whatever follows is parsed recursively and appended.
                case 8: {
                    ScriptToken nameToken = (ScriptToken)cursor.getValue();
                    Object called = callFunction();
                    String callText = called == null ? "" : String.valueOf(((ScriptValue)called).getValue());
                    ScriptToken nextToken = (ScriptToken)cursor.getValue();
                    // A call named confirm returns its result alone: pending arithmetic is dropped
                    // and the token after the call is not inspected.
                    if ((nameToken.getValue() instanceof String) && "confirm".equalsIgnoreCase(String.valueOf(nameToken.getValue()))) {
                        return new ScriptValue((byte) 2, callText);
                    }
                    String prefix = "";
                    if (!calculator.isEmpty()) {
                        try {
                            calculator.removeLast();
                            prefix = calculator.evaluate().toString();
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                    if (nextToken.getType() == 32 || nextToken.getType() == 36 || nextToken.getType() == 37 || nextToken.getType() == 38) {
                        return new ScriptValue((byte) 2, prefix + callText);
                    }
                    // The single advance steps over the token right after the call before the
                    // recursive parse.
                    cursor = cursor.next;
                    ScriptValue rest = parseOperand();
                    return new ScriptValue((byte) 2, prefix + callText + rest.getValue());
                }
                // At depth 0 these tokens end the operand. The pending arithmetic is evaluated and
                // typed by makeValue, and the cursor stays on the terminator.
                case 32:
                case 36:
                case 37:
                case 38:
                    return makeValue(calculator.evaluate().toString());
                // Types 51 and 52 are the tokens evaluateCondition consumes with expect("||") and
                // expect("&&"), so stopping on them lets the condition loop combine operands.
                case 51:
                case 52:
                case 59:
                case 60:
                    return makeValue(calculator.evaluate().toString());
                default:
                    break;
                }
            }
            String tokenText = token.getValue().toString();
            ScriptValue value;
            // A comparator ends the operand without being consumed. When evaluate gives null, the
            // comparator's own text comes back as the value; evaluateComparison reads the operator
            // this way with a second call.
            if (comparatorList.contains(tokenText)) {
                if (calculator.evaluate() == null)
                    value = makeValue(token.getValue().toString());
                else
                    value = makeValue(calculator.evaluate().toString());
                return value;
            }
            // Type 30 token text goes straight into the arithmetic.
            if (token.getType() == 30) {
                calculator.addToken(tokenText);
                cursor = cursor.next;
                continue;
            }
            // Keyword indexes 25 and 26 form a complete one-token value from their own text,
            // ending the operand after it.
            if (keywords.indexOf(token.getValue()) == 25 || keywords.indexOf(token.getValue()) == 26) {
                cursor = cursor.next;
                value = new ScriptValue(token.getValue().toString());
                return value;
            }
            // Keyword index 27 is consumed with expect("null") and yields the shared
            // ScriptValue.NONE, which evaluateComparison recognises by identity.
            if (keywords.indexOf(token.getValue()) == 27) {
                expect("null");
                value = ScriptValue.NONE;
                return value;
            }
            // Reached only inside parentheses, since a depth-0 call is handled above. callFunction
            // has already moved past the call, so the loop continues without advancing. A type 6
            // result ends the operand; any other result joins the arithmetic as text.
            if (token.getType() == 8) {
                Object result = callFunction();
                if (!(result instanceof ScriptValue) || ((ScriptValue)result).type != 6) {
                    calculator.addToken(result == null ? "" : result.toString());
                    continue;
                }
                value = (ScriptValue)result;
            } else {
                // A name in neither locals nor page variables falls back to its parameter
                // position. A name found nowhere adds nothing and is simply stepped over.
                if (token.getType() == 28) {
                    if (!locals.containsKey(token.getValue()) && !context.variables.containsKey(token.getValue())) {
                        if (paramIndex.containsKey(token.getValue())) {
                            int index = Integer.valueOf(paramIndex.get(token.getValue()).toString());
                            calculator.addToken(arguments[index].toString());
                        }
                    } else {
                        if (locals.containsKey(token.getValue())) {
                            value = (ScriptValue)locals.get(token.getValue());
                        } else {
                            Object pageValue = context.variables.get(token.getValue());
                            if (pageValue instanceof ScriptValue) {
                                value = (ScriptValue)pageValue;
                            } else {
                                value = new ScriptValue((byte) 2, String.valueOf(pageValue));
                            }
                        }
                        // Types -1, 3, 4 and 8 are returned directly as the whole operand, numbers
                        // join the arithmetic, type 5 supports indexing, and any other type
                        // switches to string concatenation.
                        switch (value.type) {
                        case -1:
                        case 3:
                        case 4:
                        case 8:
                            cursor = cursor.next;
                            return value;
                        case 1:
                            calculator.addToken(value.getValue().toString());
                            break;
                        case 5: {
                            Object content = value.getValue();
                            if (content instanceof Vector) {
                                Vector items = (Vector)value.getValue();
                                cursor = cursor.next;
                                expect("[");
                                String indexText = ((ScriptToken)cursor.getValue()).getValue().toString();
                                // The index is either a local's value converted with toInt or
                                // literal digits; any other text throws NumberFormatException. The
                                // shared advance after the switch then steps over the token after
                                // the index, so arr[2] leaves the cursor past the closing token.
                                int itemIndex = locals.containsKey(indexText)
                                        ? Integer.parseInt(((ScriptValue)locals.get(indexText)).toInt().getValue().toString())
                                        : Integer.parseInt(indexText);
                                cursor = cursor.next;
                                calculator.addToken(((ScriptValue)items.elementAt(itemIndex)).getValue().toString());
                                break;
                            }
                            // byte[] content ends the operand after the following ")" and ";" are
                            // consumed through expect, which moves only when those tokens are
                            // present.
                            if (content instanceof byte[]) {
                                expect(")");
                                expect(";");
                                return value;
                            }
                            break;
                        }
                        // Text and other types restart as concatenation from the variable token
                        // itself, so its value becomes the first piece of the string.
                        default:
                            return new ScriptValue(concatExpression());
                        }
                    }
                    cursor = cursor.next;
                    continue;
                }
                // Type 29 starts string concatenation. Pending arithmetic becomes a prefix after
                // its last token is dropped: pending 1 + 2 + before the text evaluates 1 + 2 and
                // prepends the result.
                if (token.getType() == 29) {
                    if (calculator.isEmpty()) {
                        value = new ScriptValue(concatExpression());
                    } else {
                        String prefixText = "";
                        try {
                            calculator.removeLast();
                            prefixText = calculator.evaluate().toString();
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                        value = new ScriptValue(prefixText + concatExpression());
                    }
                } else {
                    // Every other non-19 token adds its text to the arithmetic, and parentheses
                    // also change depth. A type 19 token starts a value chain read by parseValue,
                    // which ends the operand.
                    if (token.getType() != 19) {
                        if (token.getType() == 31) {
                            depth++;
                            calculator.addToken("(");
                        } else if (token.getType() == 32) {
                            depth--;
                            calculator.addToken(")");
                        } else {
                            calculator.addToken(token.getValue().toString());
                        }
                        cursor = cursor.next;
                        continue;
                    }
                    value = parseValue();
                }
            }
            return value;
        }
    }

    /**
     * Appends consecutive value pieces into one string and stops, without consuming it, at type
     * 32, 37 or 38 or any type not listed. advance is 0 after a call or an array element, because
     * callFunction and expect("]") have already moved the cursor; every other piece is followed by
     * one step.
     */
    private String concatExpression()
    {
        ScriptToken token = (ScriptToken)cursor.getValue();
        StringBuffer buffer = new StringBuffer();
        while (true) {
            String text;
            int advance;
            switch (token.getType()) {
            // A null call result appends nothing, and the cursor then moves one token further than
            // it does for a non-null result.
            case 8: {
                Object result = callFunction();
                if (result != null) {
                    if (result instanceof ScriptValue) {
                        buffer.append(((ScriptValue)result).getValue());
                    } else {
                        buffer.append(result.toString());
                    }
                    advance = 0;
                    break;
                }
                advance = 1;
                break;
            }
            // parseValue stops on the token after its chain, and advance then steps over that
            // token as well.
            case 19:
            case 74:
                buffer.append(parseValue());
                advance = 1;
                break;

            // Lookup order matches parseOperand: locals, then page variables wrapped as text when
            // needed, then parameters; an unknown name contributes nothing.
            case 28: {
                if (!locals.containsKey(token.getValue()) && !context.variables.containsKey(token.getValue())) {
                    if (paramIndex.containsKey(token.getValue())) {
                        int argIndex = Integer.valueOf(paramIndex.get(token.getValue()).toString());
                        buffer.append(arguments[argIndex].toString());
                        advance = 1;
                        break;
                    }
                    advance = 1;
                    break;
                }
                ScriptValue value;
                if (locals.containsKey(token.getValue())) {
                    value = (ScriptValue)locals.get(token.getValue());
                } else {
                    Object pageValue = context.variables.get(token.getValue());
                    if (pageValue instanceof ScriptValue) {
                        value = (ScriptValue)pageValue;
                    } else {
                        value = new ScriptValue((byte) 2, String.valueOf(pageValue));
                    }
                }
                if (value.type == 1) {
                    buffer.append(value.getValue());
                } else if (value.type == 5) {
                    Vector items = (Vector)value.getValue();
                    cursor = cursor.next;
                    expect("[");
                    String indexText = ((ScriptToken)cursor.getValue()).getValue().toString();
                    int itemIndex = locals.containsKey(indexText)
                            ? Integer.parseInt(((ScriptValue)locals.get(indexText)).toInt().getValue().toString())
                            : Integer.parseInt(indexText);
                    cursor = cursor.next;
                    expect("]");
                    buffer.append(((ScriptValue)items.elementAt(itemIndex)).getValue());
                    advance = 0;
                    break;
                } else {
                    buffer.append(value.getValue());
                }
                advance = 1;
                break;
            }
            case 29:
                buffer.append(token.getValue().toString());
                advance = 1;
                break;

            case 32:
            case 37:
            case 38:
                text = buffer.toString();
                return text;

            // Type 55 tokens add nothing, so pieces on either side join directly; e.g. a name
            // holding ab, a type 55 token and a type 29 token with text c build abc.
            case 55:
                advance = 1;
                break;

            // Bridge results go through StringBuffer.append(Object), so a null result appends the
            // text null.
            case 75:
                buffer.append(handleCookie());
                advance = 1;
                break;

            case 76:
                buffer.append(callHostFunction());
                advance = 1;
                break;

            case 85:
                buffer.append(callUmengFunction());
                advance = 1;
                break;

            case 86:
                buffer.append(callWeChatFunction());
                advance = 1;
                break;

            case 87:
                buffer.append(callWeiboFunction());
                advance = 1;
                break;

            default:
                text = buffer.toString();
                return text;
            }
            if (advance != 0) {
                cursor = cursor.next;
            }
            token = (ScriptToken)cursor.getValue();
        }
    }

    /**
     * Reads comma-separated arguments, starting on the first argument token, and stops after
     * consuming the closing token; for f() the close is seen first, nothing is added and the array
     * is empty. Most branches store the unwrapped getValue of each ScriptValue. The type 75 branch
     * stores handleCookie's result as is, and the type 87 branch stores the returned ScriptValue
     * itself.
     */
    private Object[] parseArguments()
    {
        Vector argumentList = new Vector();
        while (true) {
            int type = ((ScriptToken)cursor.getValue()).getType();
            if (type != 32) {
                if (type == 19) {
                    argumentList.addElement(parseValue().getValue());
                } else if (type == 75) {
                    argumentList.addElement(handleCookie());
                } else if (type == 76) {
                    argumentList.addElement(callHostFunction().getValue());
                } else if (type == 85) {
                    argumentList.addElement(callUmengFunction().getValue());
                } else if (type == 86) {
                    argumentList.addElement(callWeChatFunction().getValue());
                } else if (type == 87) {
                    argumentList.addElement(callWeiboFunction());
                } else {
                    argumentList.addElement(parseOperand().getValue());
                }
            }
            ScriptToken token = (ScriptToken)cursor.getValue();
            if (token.getValue().equals(")")) {
                expect(")");
                break;
            }
            // Any token other than a comma or the close ends the list without being consumed; the
            // close is matched by its text, not by its type.
            if (!token.getValue().equals(","))
                break;
            cursor = cursor.next;
        }
        Object[] values = new Object[argumentList.size()];
        argumentList.copyInto(values);

        return values;
    }

    /**
     * calledName is lowercased, as functionName is at parse time, so calls ignore case. The two
     * advances step over the name and the opening token, and the arguments are evaluated before
     * the callee is chosen. Built-in LocalFunctions names take priority over page functions, and
     * an unknown name returns ScriptValue.NONE.
     */
    private Object callFunction()
    {
        String calledName = ((ScriptToken)cursor.getValue()).getValue().toString().toLowerCase();
        cursor = cursor.next;
        cursor = cursor.next;
        Object args[] = parseArguments();
        Object result;
        if (LocalFunctions.isFunctionName(calledName)) {
            result = LocalFunctions.invoke(calledName, args);
        } else {
            ScriptFunction function = context.functions.get(calledName);
            // call overwrites the cursor, arguments and return state of the instance it runs on.
            // When the callee is this same instance, as in recursion, restoring them lets the
            // caller resume after the call instead of at the callee's end. Locals are not saved,
            // so a recursive call reads and writes the caller's locals.
            LinkedNode savedCursor = cursor;
            Object[] savedArguments = arguments;
            Object savedReturnValue = returnValue;
            boolean savedReturning = returning;
            result = function != null ? function.call(args) : ScriptValue.NONE;
            cursor = savedCursor;
            arguments = savedArguments;
            returnValue = savedReturnValue;
            returning = savedReturning;
        }
        return result;
    }

    /**
     * The cursor starts on the method name. toString works on any target; otherwise the target's
     * type picks the handler: 3, 4, 8 and 9 forward to their objects, 5 handles array storage, 2
     * gets the string methods and 1 only intValue. The labels route control: break stringMethods
     * jumps to the intValue check, break supported jumps to the null result, and a plain break in
     * the switch falls into the string methods.
     */
    private ScriptValue invokeMethod(ScriptValue target)
    {
        String methodName = ((ScriptToken)cursor.getValue()).getValue().toString();
        cursor = cursor.next;
        expect("(");
        Object args[] = parseArguments();
        ScriptValue result;
        if (methodName.equalsIgnoreCase("toString")) {
            result = new ScriptValue(target.toString());
        } else {
            supported: {
                stringMethods: {
                    switch (target.type) {
                    case 1:
                        break stringMethods;
                    case 2:
                        break;
                    case 3:
                        return ((ScriptBridge)target.getValue()).invoke(methodName.toLowerCase(), args);
                    case 4: {
                        Component component = (Component)target.getValue();
                        return (ScriptValue)new ComponentScriptHandler(component).invokeGetter(methodName, args);
                    }
                    // A load or save ends with a plain break, so control falls through to the
                    // string methods, matches none of them, and the call yields null.
                    case 5: {
                        ArrayStorage storage = (ArrayStorage)target.getValue();
                        methodName = methodName.toLowerCase();
                        if (methodName.equalsIgnoreCase("initfromfile")) {
                            storage.loadFromPreferences(ClientHolder.getInstance().getClient(), args[0].toString());
                            break;
                        }
                        if (methodName.equalsIgnoreCase("initfromdatabase")) {
                            storage.loadFromDatabase(ClientHolder.getInstance().getClient(), args[0].toString(), args[1].toString(), args[2].toString(), args[3].toString());
                            break;
                        }
                        if (methodName.equalsIgnoreCase("savetofile")) {
                            storage.saveToPreferences(ClientHolder.getInstance().getClient(), args[0].toString());
                            break;
                        }
                        // setitem and additem both append args[0] as text; no index argument is
                        // read.
                        if (!methodName.equalsIgnoreCase("setitem") && !methodName.equalsIgnoreCase("additem")) {
                            if (methodName.equalsIgnoreCase("getitem")) {
                                return new ScriptValue((byte) 2, storage.getItem(args[0]));
                            }
                            if (methodName.equalsIgnoreCase("clean")) {
                                storage.release();
                                return null;
                            }
                            if (methodName.equalsIgnoreCase("getlength")) {
                                return new ScriptValue((byte) 1, Integer.valueOf(storage.size()));
                            }
                            break;
                        }
                        storage.addItem(args[0].toString());
                        return null;
                    }
                    case 8: {
                        ResponseData response = (ResponseData)target.getValue();
                        return (ScriptValue)new ResponseCommandHandler().invokeResponseMethod(response, methodName, args);
                    }
                    case 9: {
                        RequestData request = (RequestData)target.getValue();
                        return (ScriptValue)new ElementAccessor(request).invoke(methodName, args);
                    }
                    default:
                        break supported;
                    }
                    // Offsets are parsed as floats and truncated, so 1.7 acts as 1. With one
                    // argument, start is clamped to the length, so hello from 9 gives an empty
                    // result. With two, only end is clamped, so hello from 1 to 9 gives ello. Any
                    // other argument count falls through to the intValue check.
                    if (methodName.equalsIgnoreCase("subString") && args != null) {
                        String text = target.getValue().toString();
                        int length = text.length();
                        if (args.length == 1) {
                            int start = (int)Float.parseFloat(args[0].toString());
                            int clamped = length < start ? length : start;
                            return new ScriptValue((byte) 2, text.substring(clamped));
                        }
                        if (args.length == 2) {
                            int start = (int)Float.parseFloat(args[0].toString());
                            int end = (int)Float.parseFloat(args[1].toString());
                            int clamped = length >= end ? end : length;
                            return new ScriptValue((byte) 2, text.substring(start, clamped));
                        }
                    } else {
                        // String.split treats the separator as a regular expression, so "."
                        // matches every character and a.b splits into no items; trailing empty
                        // pieces are dropped.
                        if (methodName.equalsIgnoreCase("split")) {
                            ArrayStorage parts = new ArrayStorage();
                            String separator = args[0].toString();
                            AppLog.logDebug("testsplit", target.getValue().toString() + "  " + separator);
                            String pieces[] = target.getValue().toString().split(separator);
                            for (int i = 0; i < pieces.length; i++)
                                parts.addItem(pieces[i]);

                            return new ScriptValue((byte) 5, parts);
                        }
                        if (methodName.equalsIgnoreCase("replace")) {
                            return new ScriptValue((byte) 2, target.replace(args[0].toString(), args[1].toString()));
                        }
                        if (methodName.equalsIgnoreCase("toNumber")) {
                            return new ScriptValue((byte) 1, target.toFloat());
                        }
                        if (methodName.equalsIgnoreCase("getByteLength")) {
                            return new ScriptValue((byte) 1, target.byteLength());
                        }
                        if (methodName.equalsIgnoreCase("getLength")) {
                            return new ScriptValue((byte) 1, target.length());
                        }
                        if (methodName.equalsIgnoreCase("indexOf")) {
                            try {
                                int position = target.getValue().toString().indexOf(String.valueOf(args[0]));
                                return new ScriptValue((byte) 1, Integer.valueOf(position));
                            }
                            catch (Exception exception) {
                                exception.printStackTrace();
                                return new ScriptValue((byte) 1, Integer.valueOf(-1));
                            }
                        }
                        if (methodName.equalsIgnoreCase("getNodeString") || methodName.equalsIgnoreCase("getInnerString")) {
                            if (args != null && args.length == 1) {
                                String nodeText = new PageParser().getCdataText(args[0].toString(), target.getValue().toString());
                                return new ScriptValue((byte) 2, nodeText);
                            }
                            return new ScriptValue((byte) 2, "");
                        }
                        if (methodName.equalsIgnoreCase("format")) {
                            if (args == null)
                                return new ScriptValue((byte) 2, "");
                            // The target text is the format pattern and args supply its arguments.
                            String formatted = String.format(target.getValue().toString(), args);
                            return new ScriptValue((byte) 2, formatted);
                        }
                        // subtail keeps the last count characters and subhead the first count,
                        // e.g. hello with 2 gives lo and he; a count above the length throws
                        // StringIndexOutOfBoundsException.
                        if (methodName.equalsIgnoreCase("subtail")) {
                            if (args == null)
                                return new ScriptValue((byte) 2, "");
                            String text = target.getValue().toString();
                            int length = text.length();
                            int count = (int)Float.parseFloat(args[0].toString());
                            return new ScriptValue((byte) 2, text.substring(length - count));
                        }
                        if (methodName.equalsIgnoreCase("subhead")) {
                            if (args == null)
                                return new ScriptValue((byte) 2, "");
                            String text = target.getValue().toString();
                            int count = (int)Float.parseFloat(args[0].toString());
                            return new ScriptValue((byte) 2, text.substring(0, count));
                        }
                    }
                }
                // Reached by numbers, by strings, and by string method names that matched nothing;
                // intValue converts through toInt.
                if (methodName.equalsIgnoreCase("intValue")) {
                    return target.toInt();
                }
            }
            // Unknown methods, and the array load and save methods, return null to the caller.
            result = null;
        }
        return result;
    }

    /**
     * Types text as 1, which the comparisons parse as a Double, or as 2. Text that
     * Double.parseDouble accepts is type 1. Otherwise runs of digits with optional dots are
     * stripped, and any remainder means type 2. So 12.. is not parseable yet strips to nothing and
     * is still type 1, while 12a leaves a and becomes type 2.
     */
    static ScriptValue makeValue(String text) {
        if (isNumber(text)) {
           return new ScriptValue((byte) 1, text);
        } else if (!text.replaceAll("[0-9]+[.]*[0-9]*", "").equals("")) {
           return new ScriptValue((byte) 2, text);
        } else
        return new ScriptValue((byte) 1, text);
    }

    /**
     * Runs the branch when shouldRun is true and returns its result, which may be a break token or
     * a return value; otherwise skips it and returns Boolean.FALSE. A type 33 token marks a block,
     * and anything else is a single statement ending at the next type 37.
     */
    private Object runBranch(boolean shouldRun)
    {
        Object result;
        ScriptToken token = (ScriptToken)cursor.getValue();
        if (shouldRun) {
            if (token.getType() == 33)
                result = executeBlock();
            else
                result = executeStatements();
        } else
        {
            if (token.getType() == 33)
                skipBlock();
            else
                skipStatement();
            result = shouldRun ? Boolean.TRUE : Boolean.FALSE;
        }
        return result;
    }

    /**
     * The name skips the first nine characters, the length of "function ", without checking them,
     * and takes the text up to the first tokenNames[31] text, trimmed and lowercased, so " Foo "
     * becomes foo. The parameters run from just after that text to the matching tokenNames[32]
     * text that ScriptPage.findMatchingEnd locates.
     */
    private void parseFunctionHeader(String source, int mode)
    {
        int paramsStart = source.indexOf(tokenNames[31]);
        functionName = source.substring("function ".length(), paramsStart).trim().toLowerCase();
        int end = ScriptPage.findMatchingEnd(source, tokenNames[31], tokenNames[32]);
        parseParameters(source.substring(paramsStart + tokenNames[31].length(), end));
        if (mode == MODE_FULL)
            parseBody(source);
        else
            parseBody(source.substring(end + 1, source.length()));
    }

    /**
     * Maps the operator's keyword index to a numeric test: 41 is >, 42 <, 47 ==, 48 <=, 49 >= and
     * 50 !=; any other index gives false. Equality and inequality compare doubleValue because ==
     * on two Double objects would compare references, while the ordering operators unbox
     * automatically.
     */
    private boolean compareNumbers(Double left, Double right, String operator) {
        switch (keywords.indexOf(operator)) {
        case 41:
            return left > right;

        case 42:
            return left < right;

        case 47:
            return left.doubleValue() == right.doubleValue();

        case 48:
            return left <= right;

        case 49:
            return left >= right;

        case 50:
            return left.doubleValue() != right.doubleValue();
        }
        return false;
    }

    /**
     * Only == means equality; every other operator, < and > included, is treated as inequality, so
     * abc < abd is true and abc < abc is false.
     */
    private boolean compareStrings(String left,String right,String operator) {
        if(operator.equals("=="))
            return left.equals(right);
        else
            return !left.equals(right);
    }

    /**
     * Double.parseDouble also accepts surrounding whitespace, exponents such as 1e3, and NaN or
     * Infinity; null text throws NullPointerException, which is not caught here.
     */
    static boolean isNumber(String text) {
        boolean isNumber = false;
        try {
            Double.parseDouble(text);
            isNumber = true;
        } catch (NumberFormatException e) {
            isNumber = false;
        }
        return isNumber;
    }

    /**
     * Replaces the body with ScriptTokenizer's token list; the earlier list is dropped, not reset.
     */
    private void parseBody(String source)
    {
        body = ScriptTokenizer.tokenize(source);
    }

    /**
     * Splits the text on commas with StringTokenizerEx and sizes arguments to the token count.
     * Each parameter is stored with a non-numeric initial value, so storeArgument keeps it as text
     * and records its position; call later replaces these defaults.
     */
    private void parseParameters(String paramList)
    {
        StringTokenizerEx tokenizer = new StringTokenizerEx(paramList, ",");
        arguments = new Object[tokenizer.countTokens()];
        for (int i = 0; tokenizer.hasMoreTokens(); i++)
        {
            String paramName = tokenizer.nextToken().trim();
            String initialValue = "";
            storeArgument(paramName, initialValue, i);
        }

    }

    /**
     * Advances only when the current token matches expected, either by lowercase text or by its type's
     * entry in tokenNames. A mismatch is ignored and the cursor stays put. On the last node it
     * never advances.
     */
    private void expect(String expected)
    {
        if (cursor.next != null)
        {
            ScriptToken token = (ScriptToken)cursor.getValue();
            if (token.getValue().equals(expected.toLowerCase()))
            {
                cursor = cursor.next;
            } else
            {
                String typeName = tokenNames[token.getType()];
                if (typeName.equals(expected))
                    cursor = cursor.next;
            }
        }
    }

    /**
     * Collects elements with parseOperand, stepping over type 38 separators, until a type 36
     * token, and returns a type 5 value holding a Vector of ScriptValues. That Vector is the form
     * that element assignment in executeAssignment and the indexing in parseOperand and
     * concatExpression read.
     */
    private ScriptValue parseArray(String arrayName)
    {
        expect("[");
        ScriptToken token = (ScriptToken)cursor.getValue();
        Vector elements = new Vector();
        do switch (token.getType())
        {
        default:
            elements.addElement(parseOperand());
            token = (ScriptToken)cursor.getValue();
            break;

        case 36:
            expect("]");
            return new ScriptValue((byte) 5, elements);

        case 38:
            expect(",");
            token = (ScriptToken)cursor.getValue();
            break;
        } while (true);
    }

    /**
     * Brace handling lives in executeStatements, which counts the block's opening and closing
     * tokens itself.
     */
    private Object executeBlock()
    {
        return executeStatements();
    }

    /**
     * Runs statements from the cursor until a return, a break, a token type with no case, or the
     * close of a block that began at the cursor. A break returns a ScriptToken built from break,
     * and a return hands back returnValue.
     */
    private Object executeStatements()
    {
        int braceLevel = 0;
        Object blockResult;
        Object result;
        try {
            // The return checks run before every statement, so a return inside a nested block also
            // stops every enclosing run.
            while (cursor != null && cursor.next != null) {
                if (returnValue != null) {
                    return returnValue;
                }
                if (returning) {
                    return null;
                }

                ScriptToken token = (ScriptToken)cursor.getValue();
                // An opening token raises braceLevel and a closing one lowers it; reaching zero on
                // a close means the block this run began with has ended.
                if (token.getType() == 33) {
                    cursor = cursor.next;
                    braceLevel++;
                } else if (token.getType() == 34) {
                    braceLevel--;
                    cursor = cursor.next;
                    if (braceLevel == 0) {
                        return null;
                    }
                }
                ScriptToken currentToken = (ScriptToken) cursor.getValue();
                switch (currentToken.getType()) {
                // A break jumps back to the innermost loop's body start, popped from loopStack,
                // and skips that body. The returned break token travels up through if statements
                // until the loop sees it.
                case 4:
                    cursor = (LinkedNode)loopStack.pop();
                    skipBlock();
                    return new ScriptToken("break");

                // The init part runs once. Each pass then evaluates the condition from
                // conditionStart, steps over the update part with skipParenthesized to reach the
                // body, and runs the body. It then goes back to updateStart to run the update as
                // statements and returns to conditionStart.
                case 7:
                    expect("for");
                    expect("(");
                    ScriptToken forInitToken = (ScriptToken)cursor.getValue();
                    if (forInitToken.getType() == 37) {
                        expect(";");
                    } else if (forInitToken.getType() == 14) {
                        expect("var");
                        executeVar();
                    } else if (forInitToken.getType() == 28) {
                        executeAssignment();
                    }
                    LinkedNode conditionStart = cursor;
                    LinkedNode loopElement = null;
                    while (evaluateCondition()) {
                        expect(";");
                        LinkedNode updateStart = cursor;
                        skipParenthesized();
                        expect(")");
                        if (loopElement == null) {
                            loopElement = cursor;
                            loopStack.push(loopElement);
                            loopMarks.push(loopElement);
                        }
                        blockResult = executeBlock();
                        if (blockResult instanceof ScriptToken) {
                            if (((ScriptToken)blockResult).getType() == 4) {
                                // A shorter loopStack means this loop's break popped its entry, so
                                // the cursor returns to the body start kept in loopMarks before
                                // leaving.
                                if (loopStack.size() < loopMarks.size()) {
                                    cursor = (LinkedNode)loopMarks.elementAt(loopMarks.size() - 1);
                                }
                                break;
                            }
                        } else if (blockResult instanceof ScriptValue) {
                            // A ScriptValue from the body is a return value; storing it makes the
                            // next statement check return it.
                            returnValue = blockResult;
                            break;
                        }
                        // The update part runs through executeStatements, which stops at the type
                        // 32 token that closes it; an update that is empty from its first token is
                        // skipped.
                        cursor = updateStart;
                        if (((ScriptToken)cursor.getValue()).getType() != 32) {
                            executeStatements();
                        }
                        cursor = conditionStart;
                    }
                    // Equal stack sizes mean no break popped this loop's entry, so it is popped
                    // here with its mark and the cursor goes back to the body start. After a break
                    // only the mark is left to pop. skipBlock then steps over the body, and when
                    // the loop never ran it scans forward from the condition to the body.
                    if (loopStack.size() == loopMarks.size()) {
                        if (loopElement != null) {
                            cursor = (LinkedNode)loopStack.pop();
                            loopMarks.pop();
                        }
                    } else if (loopElement != null) {
                        loopMarks.pop();
                    }
                    skipBlock();
                    break;

                case 8:
                    callFunction();
                    expect(";");
                    break;

                // The first condition's branch runs or is skipped. Each else then either ends the
                // chain through skipElseBranch once an earlier branch ran, runs a final else body,
                // or evaluates an else-if the same way. A break token from any branch is returned
                // at once so the enclosing loop sees it.
                case 9:
                    expect("if");
                    expect("(");
                    boolean conditionResult = evaluateCondition();
                    expect(")");
                    blockResult = runBranch(conditionResult);
                    if (blockResult instanceof ScriptToken && ((ScriptToken)blockResult).getType() == 4) {
                        return blockResult;
                    }
                    int nextElseToken = ((ScriptToken)cursor.getValue()).getType();
                    boolean previousConditionResult = conditionResult;

                    while (nextElseToken == 6) {
                        if (previousConditionResult) {
                            skipElseBranch();
                            break;
                        }
                        cursor = cursor.next;
                        ScriptToken elseToken = (ScriptToken)cursor.getValue();
                        if (elseToken.getType() != 9) {
                            if (elseToken.getType() == 33) {
                                blockResult = executeBlock();
                            } else {
                                blockResult = executeStatements();
                            }
                            if (blockResult instanceof ScriptToken && ((ScriptToken)blockResult).getType() == 4) {
                                return blockResult;
                            }
                            break;
                        }
                        expect("if");
                        expect("(");
                        boolean elseIfConditionResult = evaluateCondition();
                        expect(")");
                        blockResult = runBranch(elseIfConditionResult);
                        int nextToken = ((ScriptToken)cursor.getValue()).getType();
                        if (blockResult instanceof ScriptToken && ((ScriptToken)blockResult).getType() == 4) {
                            return blockResult;
                        }
                        previousConditionResult = elseIfConditionResult;
                        nextElseToken = nextToken;
                    }
                    break;

                case 11:
                    executeReturn();
                    break;

                case 14:
                    cursor = cursor.next;
                    executeVar();
                    break;

                // whileStartNode marks the condition start; after each body run the cursor returns
                // there and the condition is read again. Pending return state skips the body and
                // leaves the loop with it.
                case 16:
                    expect("while");
                    expect("(");
                    LinkedNode whileStartNode = cursor;
                    LinkedNode whileBodyStart = null;
                    while (evaluateCondition()) {
                        expect(")");
                        if (whileBodyStart == null) {
                            whileBodyStart = cursor;
                            loopStack.push(whileBodyStart);
                            loopMarks.push(whileBodyStart);
                        }
                        if (returnValue != null) {
                            skipBlock();
                            return returnValue;
                        }
                        if (returning) {
                            skipBlock();
                            return null;
                        }
                        blockResult = executeBlock();
                        if (blockResult instanceof ScriptToken && ((ScriptToken)blockResult).getType() == 4) {
                            if (loopStack.size() < loopMarks.size()) {
                                cursor = (LinkedNode)loopMarks.elementAt(loopMarks.size() - 1);
                            }
                            break;
                        }
                        cursor = whileStartNode;
                    }
                    // Same stack bookkeeping as the for loop. When the loop never ran, the cursor
                    // still sits on the condition's close, which expect consumes; otherwise it is
                    // back at the body start. skipBlock then steps over the body.
                    if (loopStack.size() == loopMarks.size()) {
                        if (whileBodyStart != null) {
                            cursor = (LinkedNode)loopStack.pop();
                            loopMarks.pop();
                        }

                    } else if (whileBodyStart != null) {
                        loopMarks.pop();
                    }
                    expect(")");
                    skipBlock();
                    break;

                // Value chains and bridge calls used as statements run for their effects, and
                // their results are discarded.
                case 19:
                case 74:
                case 77:
                case 78:
                case 79:
                case 85:
                case 86:
                case 87:
                    parseValue();
                    expect(";");
                    break;

                case 28:
                    executeAssignment();
                    break;

                case 34:
                    expect("}");
                    return null;

                // A bare type 37 ends the run without being consumed, leaving it to the caller.
                case 37:
                    return null;

                case 75:
                    handleCookie();
                    expect(";");
                    break;

                case 76:
                    parseValue();
                    expect(";");
                    break;

                case 81:
                    handleLocalStorage();
                    expect(";");
                    break;

                case 82:
                    handleSessionStorage();
                    expect(";");
                    break;

                // Type 83 statements step over the keyword and declare locals through
                // executeDeclaration, which can also build a ResponseData.
                case 83:
                    cursor = cursor.next;
                    executeDeclaration();
                    break;

                // A token type with no case ends the run quietly and leaves the cursor on that
                // token.
                default:
                    return null;
                }
            }
        } catch (Exception e) {
            // Any exception ends the run: the stack trace is printed, the text of up to 20 tokens
            // from the failing position is gathered into message strings, and whatever returnValue
            // holds is returned.
            e.printStackTrace();
            String nearbyText = "";
            LinkedNode originalIndex = cursor;

            for (int tokenCount = 0; tokenCount < 20 && originalIndex != null; tokenCount++) {
                ScriptToken token = (ScriptToken)originalIndex.getValue();
                if (token != null) nearbyText = nearbyText + token.getValue();
                originalIndex = originalIndex.next;
            }

            String dialogMsg = "\u25b3\n An error occurred before :  \n" + nearbyText;
            String logMsg = "\u25b3\n the cause is : " + e.toString();

        }
        result = returnValue;
        return result;
    }

    /**
     * Advances to the type 32 token that closes the level the cursor started inside, counting
     * nested type 31 and 32 pairs, and leaves the cursor on it; without one it runs off the list
     * and leaves cursor null.
     */
    private void skipParenthesized() {
        int depth = 0;
        while (cursor != null) {
            ScriptToken token = (ScriptToken)cursor.getValue();
            int tokenType = token.getType();
            if (tokenType == 31) {
                depth++;
            } else if (tokenType == 32) {
                depth--;
            }
            if (tokenType == 32 && depth < 0) {
                break;
            }
            cursor = cursor.next;
        }
    }

    /**
     * Steps over the object token and wraps the page host in a ScriptBridge, or
     * ScriptBridge.ofCurrent() when the page has no host, as a type 3 value that invokeMethod
     * forwards calls to.
     */
    private ScriptValue createObjectValue()
    {
        cursor = cursor.next;
        if (context.host == null)
            return new ScriptValue((byte) 3, ScriptBridge.ofCurrent());
        else
            return new ScriptValue((byte) 3, ScriptBridge.wrap(context.host));
    }

    /**
     * returning is set on every path, so the enclosing executeStatements stops before its next
     * statement even without a value. Only calls and operand-starting tokens set returnValue.
     */
    private void executeReturn()
    {
        cursor = cursor.next;
        ScriptToken token = (ScriptToken)cursor.getValue();
        switch (token.getType())
        {
        // The call's result becomes the return value; any token after the call is left for the
        // next statement.
        case 8:
            returnValue = callFunction();
            break;

        case 28:
        case 29:
        case 30:
            returnValue = parseOperand();
            expect(";");
            break;

        // A bare return leaves returnValue null, so the caller of call gets null.
        case 37:
            expect(";");
            break;

        default:
            break;
        }
        returning = true;
    }

    /**
     * location records where the name lives: 0 for a local, 1 for a page variable, 2 for new. New names
     * become locals.
     */
    private void executeAssignment()
    {
        // The name is read first, and the token after it picks the form: type 40 assigns, type 35
        // assigns an element, and types 53 and 54 add or subtract one.
        String varName = ((ScriptToken)cursor.getValue()).getValue().toString();
        cursor = cursor.next;
        int tokenType = ((ScriptToken)cursor.getValue()).getType();
        int location;
        if (locals.keySet().contains(varName))
            location = 0;
        else
        if (context.variables.keySet().contains(varName))
            location = 1;
        else
            location = 2;
        switch (tokenType) {
            default:
                break;

            // A right side starting with a recognised token is built directly; any other start
            // leaves assigned null and is read by parseOperand below. For type 10, any class name
            // other than array also leaves it null, so parsing continues from the class-name
            // token.
            case 40:
                expect("=");
                Object assigned = null;
                switch (((ScriptToken)cursor.getValue()).getType()) {
                    case 76:
                    case 85:
                    case 86:
                    case 87:
                    case 19:
                        assigned = parseValue();
                        break;

                    case 74:
                        assigned = parseValue();
                        break;

                    case 35:
                        assigned = parseArray(varName);
                        break;

                    case 10:
                        cursor = cursor.next;
                        String className = ((ScriptToken)cursor.getValue()).getValue().toString();
                        if ("array".equalsIgnoreCase(className)) {
                            cursor = cursor.next;
                            expect("(");
                            expect(")");
                            assigned = new ScriptValue((byte) 5, new ArrayStorage());
                        }
                        break;

                    case 75:
                        assigned = handleCookie();
                        break;

                    case 81:
                        assigned = new ScriptValue((byte) 2, handleLocalStorage());
                        break;

                    case 82:
                        assigned = new ScriptValue((byte) 2, handleSessionStorage());
                        break;

                    default:
                        assigned = null;
                        break;
                }
                // Locals and new names store the value as is; page variables wrap a
                // non-ScriptValue result, such as a cookie value, as type 2 text.
                if (location == 0) {
                    if (assigned != null)
                        locals.put(varName, assigned);
                    else
                        locals.put(varName, parseOperand());
                } else if (location == 1) {
                    if (assigned != null)
                        if (assigned instanceof ScriptValue) {
                            context.variables.put(varName, assigned);
                        } else {
                            String text = String.valueOf(assigned);
                            context.variables.put(varName, new ScriptValue((byte) 2, text));
                        }
                    else
                        context.variables.put(varName, parseOperand());
                } else {
                    if (assigned != null)
                        locals.put(varName, assigned);
                    else
                        locals.put(varName, parseOperand());
                }
                expect(";");
                break;

            // Element assignment needs a literal integer index and an existing local whose value
            // is a Vector, as parseArray builds. The element is replaced in place, and the local
            // is stored again under a new type 5 wrapper.
            case 35:
                expect("[");
                int index = Integer.parseInt(((ScriptToken)cursor.getValue()).getValue().toString());
                cursor = cursor.next;
                expect("]");
                expect("=");
                ScriptValue element;
                switch (((ScriptToken)cursor.getValue()).getType()) {
                    case 74:
                    case 19:
                        element = parseValue();
                        expect(";");
                        break;

                    case 75:
                        element = new ScriptValue((byte) 2, handleCookie());
                        expect(";");
                        break;

                    case 81:
                        element = new ScriptValue((byte) 2, handleLocalStorage());
                        expect(";");
                        break;

                    case 82:
                        element = new ScriptValue((byte) 2, handleSessionStorage());
                        expect(";");
                        break;

                    default:
                        element = parseOperand();
                        expect(";");
                        break;
                }
                Vector items = (Vector)((ScriptValue)locals.get(varName)).getValue();
                items.setElementAt(element, index);
                locals.put(varName, new ScriptValue((byte) 5, items));
                break;

            // A local is changed in place with setFloat, so every holder of that ScriptValue sees
            // the new number. A page variable is parsed from its toString as a float and replaced
            // by a new type 1 value, e.g. a value whose text is 2 becomes the text 3.0. A name in
            // neither map consumes nothing more.
            case 53:
                if (locals.containsKey(varName)) {
                    ScriptValue localValue = (ScriptValue)locals.get(varName);
                    localValue.setFloat(Float.valueOf(localValue.getValue().toString()).floatValue() + 1.0F);
                    locals.put(varName, localValue);
                    cursor = cursor.next;
                    expect(";");
                    break;
                }
                if (context.variables.containsKey(varName)) {
                    float pageNumber = Float.valueOf(context.variables.get(varName).toString()).floatValue();
                    pageNumber += 1.0F;
                    context.variables.put(varName, new ScriptValue((byte) 1, Float.toString(pageNumber)));
                    cursor = cursor.next;
                    expect(";");
                }
                break;

            // Mirrors the increment above, subtracting one instead.
            case 54:
                if (locals.containsKey(varName)) {
                    ScriptValue localValue = (ScriptValue)locals.get(varName);
                    localValue.setFloat(Float.valueOf(localValue.getValue().toString()).floatValue() - 1.0F);
                    locals.put(varName, localValue);
                    cursor = cursor.next;
                    expect(";");
                    break;
                }
                if (context.variables.containsKey(varName)) {
                    float pageNumber = Float.valueOf(context.variables.get(varName).toString()).floatValue();
                    pageNumber -= 1.0F;
                    context.variables.put(varName, new ScriptValue((byte) 1, Float.toString(pageNumber)));
                    cursor = cursor.next;
                    expect(";");
                }
                break;
        }
    }

    /**
     * Declares one or more locals up to the type 37 terminator, which is consumed at the end. Type
     * 40 gives the current name a value and type 38 moves to the next name, so in var a, b = 2
     * only b gets an entry. A name declared without a value leaves any existing local untouched.
     */
    private void executeVar()
    {
        String varName = ((ScriptToken)cursor.getValue()).getValue().toString();
        ScriptValue assignedValue = null;
        cursor = cursor.next;

        for (int tokenType = ((ScriptToken)cursor.getValue()).getType(); tokenType != 37; tokenType = ((ScriptToken)cursor.getValue()).getType()) {
            if (tokenType == 40) {
                expect("=");
                switch (((ScriptToken)cursor.getValue()).getType()) {
                    case 10:
                        cursor = cursor.next;
                        String className = ((ScriptToken)cursor.getValue()).getValue().toString();
                        if ("array".equalsIgnoreCase(className)) {
                            cursor = cursor.next;
                            expect("(");
                            expect(")");
                            assignedValue = new ScriptValue((byte) 5, new ArrayStorage());
                        }
                        break;

                    case 76:
                    case 85:
                    case 86:
                    case 87:
                    case 19:
                        assignedValue = parseValue();
                        break;

                    case 74:
                        assignedValue = parseValue();
                        break;

                    case 35:
                        assignedValue = parseArray(varName);
                        break;

                    case 75:
                        assignedValue = new ScriptValue((byte) 2, handleCookie());
                        break;

                    case 81:
                        assignedValue = new ScriptValue((byte) 2, handleLocalStorage());
                        break;

                    case 82:
                        assignedValue = new ScriptValue((byte) 2, handleSessionStorage());
                        break;

                    default:
                        assignedValue = parseOperand();
                        break;
                }
                // A null value stores nothing, so an existing local of that name keeps its old
                // value.
                if (assignedValue != null) {
                    locals.put(varName, assignedValue);
                }
            } else if (tokenType == 38) {
                expect(",");
                varName = ((ScriptToken)cursor.getValue()).getValue().toString();
                cursor = cursor.next;
            }
        }
        // Steps over the type 37 terminator that ended the loop.
        cursor = cursor.next;
    }

    /**
     * Reads a value chain: a type 19 name, then any number of type 39 tokens each followed by a
     * method call on the value so far, plus the bridge and object tokens; it returns at the first
     * other token. A name resolves from a non-null local, then a parameter, then a page variable
     * as text, and stays null when found nowhere. For s.subString(1), s is resolved and then
     * handed to invokeMethod.
     */
    private ScriptValue parseValue() {
        ScriptValue result = null;
        ScriptToken curToken = (ScriptToken)cursor.getValue();
        do {
            switch (curToken.getType()) {
            case 19:
                if (locals.get(curToken.getValue().toString()) != null)
                    result = (ScriptValue)locals.get(curToken.getValue().toString());
                else if (paramIndex.containsKey(curToken.getValue().toString())) {
                    int argIndex = Integer.valueOf(paramIndex.get(curToken.getValue()).toString()).intValue();
                    // A ResponseData argument is kept as a type 8 value so its methods go to
                    // ResponseCommandHandler; other arguments become values built from their text.
                    if (arguments[argIndex] instanceof ResponseData)
                        result = new ScriptValue((byte) 8, arguments[argIndex]);
                    else
                        result = new ScriptValue(arguments[argIndex].toString());
                } else if (context.variables.containsKey(curToken.getValue().toString()))
                    result = new ScriptValue(context.variables.get(curToken.getValue()).toString());
                cursor = cursor.next;
                break;
            // A type 39 token not followed by a call token leaves result unchanged, and the loop
            // reads the next token.
            case 39:
                expect(".");
                switch (((ScriptToken)cursor.getValue()).getType()) {
                default:
                    break;
                case 8:
                    result = invokeMethod(result);
                    break;
                }
                break;
            case 74:
                result = createObjectValue();
                break;
            case 76:
                result = callHostFunction();
                break;
            case 77:
                invokeMenu();
                break;
            case 78:
                invokeDialog();
                break;
            case 79:
                callHandler();
                break;
            case 85:
                result = callUmengFunction();
                break;
            case 86:
                result = callWeChatFunction();
                break;
            case 87:
                result = callWeiboFunction();
                break;
            default:
                return result;
            }
            curToken = (ScriptToken)cursor.getValue();
        } while (true);
    }

    /**
     * Each bridge helper starts on its bridge token. Two advances step over it and the token after
     * it, the next token names the function, and the arguments after the opening token are
     * forwarded with that name.
     */
    private ScriptValue callWeiboFunction()
    {
        cursor = cursor.next;
        cursor = cursor.next;
        ScriptToken curToken = (ScriptToken)cursor.getValue();
        cursor = cursor.next;
        expect("(");
        Object args[] = parseArguments();
        return FriendshipScript.invoke(curToken.getValue().toString(), args);
    }

    /**
     * Same token layout as the helper above, forwarded to a different target.
     */
    private ScriptValue callWeChatFunction()
    {
        cursor = cursor.next;
        cursor = cursor.next;
        ScriptToken curToken = (ScriptToken)cursor.getValue();
        cursor = cursor.next;
        expect("(");
        Object args[] = parseArguments();
        return WeChatShare.invoke(curToken.getValue().toString(), args);
    }

    /**
     * Same token layout again; the name and arguments go to handleCustomEvent.
     */
    private ScriptValue callUmengFunction()
    {
        cursor = cursor.next;
        cursor = cursor.next;
        ScriptToken curToken = (ScriptToken)cursor.getValue();
        cursor = cursor.next;
        expect("(");
        Object args[] = parseArguments();
        return UmengAnalytics.handleCustomEvent(curToken.getValue().toString(), args);
    }

    /**
     * Posts the call to the ScriptDispatcher singleton and produces no value, so inside parseValue
     * the result so far is kept.
     */
    private void callHandler()
    {
        cursor = cursor.next;
        cursor = cursor.next;
        ScriptToken curToken = (ScriptToken)cursor.getValue();
        cursor = cursor.next;
        expect("(");
        Object args[] = parseArguments();
        ScriptDispatcher.getInstance().postCall(curToken.getValue().toString(), args);
    }

    /**
     * Posts a command to ScriptMenuController; like callHandler it produces no value.
     */
    private void invokeMenu()
    {
        cursor = cursor.next;
        cursor = cursor.next;
        ScriptToken curToken = (ScriptToken)cursor.getValue();
        cursor = cursor.next;
        expect("(");
        Object args[] = parseArguments();
        ScriptMenuController.getInstance().postCommand(curToken.getValue().toString(), args);
    }

    /**
     * Sends to DialogBridge; like the two helpers above it produces no value.
     */
    private void invokeDialog()
    {
        cursor = cursor.next;
        cursor = cursor.next;
        ScriptToken curToken = (ScriptToken)cursor.getValue();
        cursor = cursor.next;
        expect("(");
        Object args[] = parseArguments();
        DialogBridge.getInstance().sendToClient(curToken.getValue().toString(), args);
    }

    /**
     * Returns whatever ClientInfoFunctions.getClientInfo gives for the name and arguments.
     */
    private ScriptValue callHostFunction()
    {
        cursor = cursor.next;
        cursor = cursor.next;
        ScriptToken nameToken = (ScriptToken)cursor.getValue();
        cursor = cursor.next;
        expect("(");
        Object args[] = parseArguments();
        return ClientInfoFunctions.getClientInfo(nameToken.getValue().toString(), args);
    }

    /**
     * The cursor starts on the cookie token. setcookie passes args[0] and args[1] to putCookie,
     * deletecookie clears all cookies whatever its arguments, and any other method name reads
     * args[0]. Too few arguments throw ArrayIndexOutOfBoundsException.
     */
    private Object handleCookie() {
        expect("cookie");
        expect(".");
        String methodName = ((ScriptToken)cursor.getValue()).getValue().toString();
        cursor = cursor.next;
        expect("(");
        Object args[] = parseArguments();
        Object result = null;
        if (methodName.equalsIgnoreCase("setcookie")) {
            CookieStore.putCookie(args[0], args[1]);
        } else if (methodName.equalsIgnoreCase("deletecookie")) {
            CookieStore.clearCookies();
        } else {
            result = CookieStore.getCookie(args[0]);
        }
        return result;
    }

    /**
     * Method names compare ignoring case. setitem returns null, getlength an Integer count, and
     * getkey calls getStringValue with args[0]'s text; any other name reads args[0] as getitem
     * does. Only setitem reads args[1], passed as is.
     */
    private Object handleLocalStorage() {
        expect("localstorage");
        expect(".");
        String methodName = ((ScriptToken)cursor.getValue()).getValue().toString();
        cursor = cursor.next;
        expect("(");
        Object args[] = parseArguments();
        Object result = null;
        if (methodName.equalsIgnoreCase("setitem")) {
            LocalStorage.putValue(args[0], args[1]);
            result = null;
        } else if (methodName.equalsIgnoreCase("getitem")) {
            result = LocalStorage.getValue(args[0]);
        } else if (methodName.equalsIgnoreCase("removeitem")) {
            LocalStorage.remove(args[0]);
        } else if (methodName.equalsIgnoreCase("clean")) {
            LocalStorage.clear();
        } else if (methodName.equalsIgnoreCase("getlength")) {
            result = Integer.valueOf(LocalStorage.size());
        } else if (methodName.equalsIgnoreCase("getkey")) {
            String key = args[0].toString();
            result = LocalStorage.getStringValue(key);
        } else {
            result = LocalStorage.getValue(args[0]);
        }
        return result;
    }

    /**
     * Same dispatch as handleLocalStorage, except that setitem stores args[1].toString(), so the
     * stored value is always text.
     */
    private Object handleSessionStorage() {
        expect("sessionstorage");
        expect(".");
        String methodName = ((ScriptToken)cursor.getValue()).getValue().toString();
        cursor = cursor.next;
        expect("(");
        Object args[] = parseArguments();
        methodName = methodName.toLowerCase();
        Object result = null;
        if (methodName.equalsIgnoreCase("setitem")) {
            SessionStorage.putValue(args[0], args[1].toString());
            result = null;
        } else if (methodName.equalsIgnoreCase("getitem")) {
            result = SessionStorage.getValue(args[0]);
        } else if (methodName.equalsIgnoreCase("removeitem")) {
            SessionStorage.remove(args[0]);
        } else if (methodName.equalsIgnoreCase("clean")) {
            SessionStorage.clear();
        } else if (methodName.equalsIgnoreCase("getlength")) {
            result = Integer.valueOf(SessionStorage.size());
        } else if (methodName.equalsIgnoreCase("getkey")) {
            String key = args[0].toString();
            result = SessionStorage.getStringValue(key);
        } else {
            result = SessionStorage.getValue(args[0]);
        }
        return result;
    }

    /**
     * Steps past one balanced block. Tokens before the first type 33 are passed over too, so
     * callers can start from a condition or update clause and still land just after the body's
     * matching type 34.
     */
    private void skipBlock() {
        int braceLevel = 0;
        while (true) {
            ScriptToken token = (ScriptToken) cursor.getValue();
            if (token.getType() == 33) {
                braceLevel++;
            } else if (token.getType() == 34) {
                braceLevel--;
                if (braceLevel == 0) {
                    cursor = cursor.next;
                    return;
                }
            }
            cursor = cursor.next;
        }
    }

    /**
     * Consumes tokens up to and including the first type 37; reaching the end leaves cursor null.
     */
    private void skipStatement()
    {
        while (cursor != null) {
            int type = ((ScriptToken)cursor.getValue()).getType();
            cursor = cursor.next;
            if (type == 37)
                break;
        }
    }

    /**
     * Only arguments and return state are reset, and locals persist between calls. Execution
     * starts at the node after the head, while callWithArgs starts at the head itself and ignores
     * mode.
     */
    public Object call(Object args[])
    {
        arguments = args;
        returnValue = null;
        returning = false;
        Object result;
        // A built-in LocalFunctions name is answered directly and the body is not run.
        if (LocalFunctions.isFunctionName(functionName))
        {
            result = LocalFunctions.invoke(functionName, args);
        } else
        {
            cursor = body.getHead();
            cursor = cursor.next;
            result = executeStatements();
        }
        return result;
    }

    public Object callWithArgs(Object args[], int mode)
    {
        Object result = null;
        arguments = args;
        returnValue = null;
        returning = false;
        if (LocalFunctions.isFunctionName(functionName))
        {
            result = LocalFunctions.invoke(functionName, args);
        } else
        {
            cursor = body.getHead();
            result = executeStatements();
        }
        return result;
    }

    /**
     * Releases the body tokens and drops context, arguments, paramIndex, keywords and locals to
     * null. Nothing rebuilds them, so the instance must not be called or evaluated afterwards.
     */
    public void reset()
    {
        if (body != null)
        {
            LinkedNode nextNode;
            for (LinkedNode node = body.head; node != null; node = nextNode)
            {
                // The next node is read before removal, so the walk does not rely on node.next
                // after remove.
                nextNode = node.next;
                node.setValue(null);
                body.remove(node);
            }

        }
        context = null;
        arguments = null;
        if (paramIndex != null)
        {
            paramIndex.clear();
            paramIndex = null;
        }
        if (keywords != null)
        {
            keywords.clear();
            keywords = null;
        }
        if (locals != null)
        {
            locals.clear();
            locals = null;
        }
    }

    /**
     * Tries an Integer, then a Float, then keeps the raw text. paramIndex records position index in
     * every case.
     */
    protected void storeArgument(String param, String value, int index) {
        // For example, 3 is stored as Integer 3, 2.5 as Float 2.5, and abc as the text itself.
        try {
            Integer valueInt = Integer.valueOf(value);
            paramIndex.put(param, new Integer(index));
            arguments[index] = valueInt;
        } catch (NumberFormatException numberFormatException) {
            try {
                Float valueFloat = Float.valueOf(value);
                paramIndex.put(param, new Integer(index));
                arguments[index] = valueFloat;
            } catch (NumberFormatException floatException) {
                paramIndex.put(param, new Integer(index));
                arguments[index] = value;
            }
        }
    }

    /**
     * Declares locals as executeVar does, for statements introduced by a type 83 token, and also
     * builds a ResponseData when the value starts with type 10.
     */
    void executeDeclaration()
    {
        String varName = ((ScriptToken)cursor.getValue()).getValue().toString();
        ScriptValue value = null;

        cursor = cursor.next;
        for (int type = ((ScriptToken)cursor.getValue()).getType(); type != 37; type = ((ScriptToken)cursor.getValue()).getType()) {
            if (type == 40) {
                expect("=");
                switch (((ScriptToken)cursor.getValue()).getType()) {
                    case 76:
                    case 85:
                    case 86:
                    case 87:
                    case 19:
                        value = parseValue();
                        break;

                    case 74:
                        value = parseValue();
                        break;

                    // The cursor steps over the type 10 token and parseNew builds the object from
                    // the next one; a class token other than 83 or 84 yields a type 8 value
                    // holding null.
                    case 10:
                        cursor = cursor.next;
                        value = new ScriptValue((byte) 8, parseNew());
                        break;

                    case 35:
                        value = parseArray(varName);
                        break;

                    case 75:
                        value = new ScriptValue((byte) 2, handleCookie());
                        break;

                    case 81:
                        value = new ScriptValue((byte) 2, handleLocalStorage());
                        break;

                    case 82:
                        value = new ScriptValue((byte) 2, handleSessionStorage());
                        break;

                    default:
                        value = parseOperand();
                        break;
                }
                if (value != null) {
                    locals.put(varName, value);
                }
            } else if (type == 38) {
                expect(",");
                varName = ((ScriptToken)cursor.getValue()).getValue().toString();
                cursor = cursor.next;
            }
        }
        cursor = cursor.next;
    }

    /**
     * Expects the cursor on the class token. Types 83 and 84 both build a ResponseData from the
     * parenthesized arguments, and any other type returns null without moving the cursor.
     */
    Object parseNew() {
        ((ScriptToken) cursor.getValue()).getValue().toString();
        ResponseData result;
        switch (((ScriptToken) cursor.getValue()).getType()) {
            case 83:
            case 84: {
                cursor = cursor.next;
                expect("(");
                Object[] allResponseKeys = parseArguments();
                result = new ResponseData(allResponseKeys);
                break;
            }
            default:
                result = null;
                break;
        }
        return result;
    }

    /**
     * The name is lowercased at parse time, like the name callFunction looks up.
     */
    public String getFunctionName() {
        return functionName;
    }
}
