package unnamed;

import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

/**
 * One script function whose tokenized body is interpreted in place by moving cursor along the
 * token list. Parsing and executing happen in the same pass, so every helper leaves cursor on the
 * first token it did not consume.
 */
public class ScriptFunction extends ScriptToken implements ScriptTokenNames {
    public static int MODE_FULL = 0x1;
    public static int MODE_BODY = 0x2;
    private String functionName;
    ScriptPage context = null;
    private LinkedNodeList body = new LinkedNodeList();
    private Object[] arguments = null;
    private Hashtable paramIndex = new Hashtable();
    private Vector keywords = new Vector();
    private Hashtable locals = new Hashtable();
    private LinkedNode cursor = null;
    private boolean returning = false;
    private Object returnValue = null;
    private Stack loopStack = new Stack();
    private Stack loopMarks = new Stack();

    public ScriptFunction()
    {
    }

    public ScriptFunction(ScriptPage page, String s, int i)
    {
        super(8);
        context = page;
        // keywords mirrors tokenNames, so keywords.indexOf(text) gives the token type whose name
        // is that text. compareNumbers and evaluateComparison rely on this to turn operator text
        // into type numbers.
        StringUtils.addAll(keywords, tokenNames);
        parseFunctionHeader(s, i);
    }

    private void skipElseBranch()
    {
        expect("else");
        // A skipped else-if condition is still evaluated to move the cursor past it, so calls
        // inside it run. The two steps pass "if" and "(", and the third passes ")".
        if (((ScriptToken)cursor.getValue()).getType() == 9) {
            cursor = cursor.next;
            cursor = cursor.next;
            evaluateCondition();
            cursor = cursor.next;
            if (((ScriptToken)cursor.getValue()).getType() == 33) {
                skipBlock();
            } else {
                skipStatement();
            }
            if (((ScriptToken)cursor.getValue()).getType() == 6) {
                skipElseBranch();
            }
        } else if (((ScriptToken)cursor.getValue()).getType() == 33) {
            skipBlock();
        } else {
            skipStatement();
        }
    }

    private boolean evaluateComparison()
    {
        boolean result = false;
        String s = null;
        ScriptValue left = parseOperand();
        Object obj = left;
        if (left.type == 1) {
            obj = Double.valueOf(left.getValue().toString());
        } else if (left.type == 2) {
            obj = left;
        } else if (left.type == 6) {
            obj = new ScriptValue((byte) 2, left.getValue().toString());
            String s1 = ((ScriptToken)cursor.next.getValue()).getValue().toString();
            if (!s1.equals("==") && !s1.equals("!=") && !s1.equals(">=") && !s1.equals("<=") && !s1.equals(">") && !s1.equals("<")) {}
        }
        String s2 = ((ScriptToken)cursor.getValue()).getValue().toString();
        if (s2.equalsIgnoreCase("==") || s2.equalsIgnoreCase("!=") || s2.equalsIgnoreCase(">=") || s2.equalsIgnoreCase("<=") || s2.equalsIgnoreCase(">") || s2.equalsIgnoreCase("<")) {
            // parseOperand stops on a comparator without consuming it, so the operator token is
            // read here and then stepped over.
            ScriptValue operator = parseOperand();
            if (operator != null) {
                s = operator.toString();
                cursor = cursor.next;
            }
            ScriptValue right = parseOperand();
            Object rightValue = right;
            if (rightValue != null && right.type == 1) {
                rightValue = Double.valueOf(right.getValue().toString());
            } else if (right.type != 2 && right.type == 6) {
                rightValue = new ScriptValue((byte) 2, right.getValue().toString());
            }
            if (obj != null && rightValue != null) {
                // NONE on either side turns the test into a null check. The operator at keyword
                // index 47 is true when the other side's value is null; any other operator is true
                // when it is not.
                if (obj == ScriptValue.NONE) {
                    if (rightValue instanceof ScriptValue) {
                        if (keywords.indexOf(s) == 47) {
                            result = ((ScriptValue)rightValue).getValue() == null;
                        } else {
                            result = ((ScriptValue)rightValue).getValue() != null;
                        }
                    }
                    return result;
                }
                if (rightValue == ScriptValue.NONE) {
                    if (obj instanceof ScriptValue) {
                        if (keywords.indexOf(s) == 47) {
                            result = ((ScriptValue)obj).getValue() == null;
                        } else {
                            result = ((ScriptValue)obj).getValue() != null;
                        }
                    }
                    return result;
                }
                if (obj instanceof Double) {
                    if (rightValue instanceof Double) {
                        return compareNumbers((Double)obj,(Double)rightValue, s);
                    }
                    if ((rightValue instanceof ScriptValue) && ((ScriptValue)rightValue).type == 1) {
                        result = compareNumbers((Double)obj, (Double)((ScriptValue)rightValue).getValue(), s);
                    }
                    return result;
                }
                if (obj instanceof ScriptValue) {
                    if (rightValue instanceof ScriptValue) {
                        if (((ScriptValue)obj).type == ((ScriptValue)rightValue).type) {
                            result = ((ScriptValue)obj).type == 2 ? compareStrings(((ScriptValue)obj).getValue().toString(), ((ScriptValue)rightValue).getValue().toString(), s) : ((ScriptValue)obj).type == 1 ? compareNumbers((Double)obj, (Double)rightValue, s) : compareStrings(String.valueOf(((ScriptValue)obj).getValue()), String.valueOf(((ScriptValue)rightValue).getValue().toString()), s);
                        }
                        return result;
                    }
                    if (((ScriptValue)obj).type == 1 && (rightValue instanceof Double)) {
                        result = compareNumbers((Double)((ScriptValue)obj).getValue(),(Double)rightValue, s);
                    }
                    return result;
                }
            }
            if (obj != null) {
                return ((Double)obj).doubleValue() > 0.0D;
            } else {
                return false;
            }
        } else {
            // Without a comparator, the operand is true only when its text is exactly "true".
            // "TRUE" and "1" are false.
            return left.getValue().toString().equals("true");
        }
    }

    private boolean evaluateCondition()
    {
        boolean flag = evaluateComparison();
        for (boolean scanning = true; scanning; ) {
            boolean nextResult;
            switch (((ScriptToken)cursor.getValue()).getType()) {
            case 51:
                expect("||");
                // Both sides are always evaluated, because evaluating is what moves the cursor
                // past the operand, so there is no short-circuit. Operators fold left to right
                // with no precedence: a || b && c is (a || b) && c.
                nextResult = evaluateComparison();
                flag = flag || nextResult;
                break;

            case 52:
                expect("&&");
                nextResult = evaluateComparison();
                flag = flag && nextResult;
                break;

            default:
                scanning = false;
                break;
            }
        }

        return flag;
    }

    /**
     * Collects tokens into a Calculator until it reaches a terminating token at parenthesis depth
     * 0, then evaluates them. The terminator is not consumed. depth counts open parentheses, so a
     * ")" inside the operand does not end it. Comparator text ends the operand at any depth.
     */
    private ScriptValue parseOperand()
    {
        int depth = 0;
        Calculator calculator = new Calculator();
        String comparators[] = {
            ">", "<", ">=", "<=", "==", "!="
        };
        Vector vector = new Vector();
        StringUtils.addAll(vector, comparators);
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
                    String s = called == null ? "" : String.valueOf(((ScriptValue)called).getValue());
                    ScriptToken nextToken = (ScriptToken)cursor.getValue();
                    // confirm's result is returned on its own, without any pending prefix or the
                    // tokens after it.
                    if ((nameToken.getValue() instanceof String) && "confirm".equalsIgnoreCase(String.valueOf(nameToken.getValue()))) {
                        return new ScriptValue((byte) 2, s);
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
                        return new ScriptValue((byte) 2, prefix + s);
                    }
                    cursor = cursor.next;
                    ScriptValue rest = parseOperand();
                    return new ScriptValue((byte) 2, prefix + s + rest.getValue());
                }
                case 32:
                case 36:
                case 37:
                case 38:
                    return makeValue(calculator.evaluate().toString());
                case 51:
                case 52:
                case 59:
                case 60:
                    return makeValue(calculator.evaluate().toString());
                default:
                    break;
                }
            }
            String s = token.getValue().toString();
            ScriptValue value;
            if (vector.contains(s)) {
                if (calculator.evaluate() == null)
                    value = makeValue(token.getValue().toString());
                else
                    value = makeValue(calculator.evaluate().toString());
                return value;
            }
            if (token.getType() == 30) {
                calculator.addToken(s);
                cursor = cursor.next;
                continue;
            }
            if (keywords.indexOf(token.getValue()) == 25 || keywords.indexOf(token.getValue()) == 26) {
                cursor = cursor.next;
                value = new ScriptValue(token.getValue().toString());
                return value;
            }
            if (keywords.indexOf(token.getValue()) == 27) {
                expect("null");
                value = ScriptValue.NONE;
                return value;
            }
            // Results other than type 6 feed their text into the calculator. callFunction has
            // already moved past the call, so the loop continues without stepping.
            if (token.getType() == 8) {
                Object result = callFunction();
                if (!(result instanceof ScriptValue) || ((ScriptValue)result).type != 6) {
                    calculator.addToken(result == null ? "" : result.toString());
                    continue;
                }
                value = (ScriptValue)result;
            } else {
                if (token.getType() == 28) {
                    // Lookup order is locals, then page variables. A name in neither falls back to
                    // a parameter, whose argument text enters the calculator.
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
                        // Types -1, 3, 4 and 8 cannot enter arithmetic and are returned as they
                        // are. Numbers go to the calculator. A type 5 Vector is indexed with [n],
                        // where n is an integer literal or a local's name.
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
                                int k = locals.containsKey(indexText)
                                        ? Integer.parseInt(((ScriptValue)locals.get(indexText)).toInt().getValue().toString())
                                        : Integer.parseInt(indexText);
                                cursor = cursor.next;
                                calculator.addToken(((ScriptValue)items.elementAt(k)).getValue().toString());
                                break;
                            }
                            if (content instanceof byte[]) {
                                expect(")");
                                expect(";");
                                return value;
                            }
                            break;
                        }
                        default:
                            return new ScriptValue(concatExpression());
                        }
                    }
                    cursor = cursor.next;
                    continue;
                }
                // Type 29 starts string concatenation. As with calls, the pending tokens minus the
                // last one become a prefix.
                if (token.getType() == 29) {
                    if (calculator.isEmpty()) {
                        value = new ScriptValue(concatExpression());
                    } else {
                        String s2 = "";
                        try {
                            calculator.removeLast();
                            s2 = calculator.evaluate().toString();
                        } catch (Exception exception1) {
                            exception1.printStackTrace();
                        }
                        value = new ScriptValue(s2 + concatExpression());
                    }
                } else {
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
     * Appends the text of consecutive pieces until ")", ";", "," or an unhandled token, which is
     * left unconsumed.
     */
    private String concatExpression()
    {
        ScriptToken token = (ScriptToken)cursor.getValue();
        StringBuffer buffer = new StringBuffer();
        while (true) {
            String s;
            int advance;
            switch (token.getType()) {
            case 8: {
                Object result = callFunction();
                if (result != null) {
                    if (result instanceof ScriptValue) {
                        buffer.append(((ScriptValue)result).getValue());
                    } else {
                        buffer.append(result.toString());
                    }
                    // callFunction already left the cursor after the call, so no extra step is
                    // taken.
                    advance = 0;
                    break;
                }
                advance = 1;
                break;
            }
            case 19:
            case 74:
                buffer.append(parseValue());
                advance = 1;
                break;

            case 28: {
                if (!locals.containsKey(token.getValue()) && !context.variables.containsKey(token.getValue())) {
                    if (paramIndex.containsKey(token.getValue())) {
                        int i = Integer.valueOf(paramIndex.get(token.getValue()).toString());
                        buffer.append(arguments[i].toString());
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
                    int l = locals.containsKey(indexText)
                            ? Integer.parseInt(((ScriptValue)locals.get(indexText)).toInt().getValue().toString())
                            : Integer.parseInt(indexText);
                    cursor = cursor.next;
                    expect("]");
                    buffer.append(((ScriptValue)items.elementAt(l)).getValue());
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
                s = buffer.toString();
                return s;

            case 55:
                advance = 1;
                break;

            case 75:
                buffer.append(handleCookie());
                advance = 1;
                break;

            case 76:
                buffer.append(callHostFunction());
                advance = 1;
                break;

            case 85:
                buffer.append(callDateFunction());
                advance = 1;
                break;

            case 86:
                buffer.append(callMathFunction());
                advance = 1;
                break;

            case 87:
                buffer.append(callUtilityFunction());
                advance = 1;
                break;

            default:
                s = buffer.toString();
                return s;
            }
            if (advance != 0) {
                cursor = cursor.next;
            }
            token = (ScriptToken)cursor.getValue();
        }
    }

    /**
     * Reads comma-separated arguments up to and including the closing parenthesis. An immediately
     * closing parenthesis gives an empty array, never null. Any token other than "," or ")" after
     * an argument ends the list without being consumed.
     */
    private Object[] parseArguments()
    {
        Vector vector = new Vector();
        while (true) {
            int type = ((ScriptToken)cursor.getValue()).getType();
            if (type != 32) {
                if (type == 19) {
                    vector.addElement(parseValue().getValue());
                } else if (type == 75) {
                    vector.addElement(handleCookie());
                } else if (type == 76) {
                    vector.addElement(callHostFunction().getValue());
                } else if (type == 85) {
                    vector.addElement(callDateFunction().getValue());
                } else if (type == 86) {
                    vector.addElement(callMathFunction().getValue());
                } else if (type == 87) {
                    vector.addElement(callUtilityFunction());
                } else {
                    vector.addElement(parseOperand().getValue());
                }
            }
            ScriptToken token = (ScriptToken)cursor.getValue();
            if (token.getValue().equals(")")) {
                expect(")");
                break;
            }
            if (!token.getValue().equals(","))
                break;
            cursor = cursor.next;
        }
        Object[] values = new Object[vector.size()];
        vector.copyInto(values);

        return values;
    }

    /**
     * Names are lowercased to match the names stored by parseFunctionHeader. LocalFunctions take
     * precedence over page functions, and an unknown name yields NONE. The two steps pass the name
     * and "(".
     */
    private Object callFunction()
    {
        String s = ((ScriptToken)cursor.getValue()).getValue().toString().toLowerCase();
        cursor = cursor.next;
        cursor = cursor.next;
        Object as[] = parseArguments();
        Object obj;
        if (LocalFunctions.isFunctionName(s)) {
            obj = LocalFunctions.invoke(s, as);
        } else {
            ScriptFunction function = context.functions.get(s);
            LinkedNode savedCursor = cursor;
            Object[] savedArguments = arguments;
            Object savedReturnValue = returnValue;
            boolean savedReturning = returning;
            obj = function != null ? function.call(as) : ScriptValue.NONE;
            cursor = savedCursor;
            arguments = savedArguments;
            returnValue = savedReturnValue;
            returning = savedReturning;
        }
        return obj;
    }

    /**
     * toString works on every target. Numbers (type 1) support only intValue, strings (type 2)
     * reach the string methods, and types 3, 4, 8 and 9 are delegated. Any other type returns
     * null.
     */
    private ScriptValue invokeMethod(ScriptValue target)
    {
        String s = ((ScriptToken)cursor.getValue()).getValue().toString();
        cursor = cursor.next;
        expect("(");
        Object as[] = parseArguments();
        ScriptValue result;
        if (s.equalsIgnoreCase("toString")) {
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
                        return ((ScriptBridge)target.getValue()).invoke(s.toLowerCase(), as);
                    case 4: {
                        Component component = (Component)target.getValue();
                        return (ScriptValue)new ComponentScriptHandler(component).invokeGetter(s, as);
                    }
                    // After initfromfile, initfromdatabase, savetofile or an unknown name, control
                    // leaves the switch. No string method name matches these, so the result is
                    // null. setitem and additem both store only the first argument.
                    case 5: {
                        ArrayStorage arraystorage = (ArrayStorage)target.getValue();
                        s = s.toLowerCase();
                        if (s.equalsIgnoreCase("initfromfile")) {
                            arraystorage.loadFromPreferences(ClientHolder.getInstance().getClient(), as[0].toString());
                            break;
                        }
                        if (s.equalsIgnoreCase("initfromdatabase")) {
                            arraystorage.loadFromDatabase(ClientHolder.getInstance().getClient(), as[0].toString(), as[1].toString(), as[2].toString(), as[3].toString());
                            break;
                        }
                        if (s.equalsIgnoreCase("savetofile")) {
                            arraystorage.saveToPreferences(ClientHolder.getInstance().getClient(), as[0].toString());
                            break;
                        }
                        if (!s.equalsIgnoreCase("setitem") && !s.equalsIgnoreCase("additem")) {
                            if (s.equalsIgnoreCase("getitem")) {
                                return new ScriptValue((byte) 2, arraystorage.getItem(as[0]));
                            }
                            if (s.equalsIgnoreCase("clean")) {
                                arraystorage.release();
                                return null;
                            }
                            if (s.equalsIgnoreCase("getlength")) {
                                return new ScriptValue((byte) 1, Integer.valueOf(arraystorage.size()));
                            }
                            break;
                        }
                        arraystorage.addItem(as[0].toString());
                        return null;
                    }
                    case 8: {
                        ResponseData response = (ResponseData)target.getValue();
                        return (ScriptValue)new ResponseCommandHandler().invokeResponseMethod(response, s, as);
                    }
                    case 9: {
                        RequestData request = (RequestData)target.getValue();
                        return (ScriptValue)new ElementAccessor(request).invoke(s, as);
                    }
                    default:
                        break supported;
                    }
                    // Positions are parsed through Float, so 2.0 is accepted. With one argument
                    // the start is clamped to the length; with two only the end is clamped, e.g.
                    // "hello".subString(2, 10) gives "llo".
                    if (s.equalsIgnoreCase("subString") && as != null) {
                        String s6 = target.getValue().toString();
                        int length = s6.length();
                        if (as.length == 1) {
                            int start = (int)Float.parseFloat(as[0].toString());
                            int clamped = length < start ? length : start;
                            return new ScriptValue((byte) 2, s6.substring(clamped));
                        }
                        if (as.length == 2) {
                            int start = (int)Float.parseFloat(as[0].toString());
                            int end = (int)Float.parseFloat(as[1].toString());
                            int clamped = length >= end ? end : length;
                            return new ScriptValue((byte) 2, s6.substring(start, clamped));
                        }
                    } else {
                        if (s.equalsIgnoreCase("split")) {
                            ArrayStorage parts = new ArrayStorage();
                            String separator = as[0].toString();
                            AppLog.logDebug("testsplit", target.getValue().toString() + "  " + separator);
                            // split takes a regular expression, so a separator such as "." matches
                            // every character.
                            String as1[] = target.getValue().toString().split(separator);
                            for (int l4 = 0; l4 < as1.length; l4++)
                                parts.addItem(as1[l4]);

                            return new ScriptValue((byte) 5, parts);
                        }
                        if (s.equalsIgnoreCase("replace")) {
                            return new ScriptValue((byte) 2, target.replace(as[0].toString(), as[1].toString()));
                        }
                        if (s.equalsIgnoreCase("toNumber")) {
                            return new ScriptValue((byte) 1, target.toFloat());
                        }
                        if (s.equalsIgnoreCase("getByteLength")) {
                            return new ScriptValue((byte) 1, target.byteLength());
                        }
                        if (s.equalsIgnoreCase("getLength")) {
                            return new ScriptValue((byte) 1, target.length());
                        }
                        if (s.equalsIgnoreCase("indexOf")) {
                            try {
                                int j = target.getValue().toString().indexOf(String.valueOf(as[0]));
                                return new ScriptValue((byte) 1, Integer.valueOf(j));
                            }
                            catch (Exception exception) {
                                exception.printStackTrace();
                                return new ScriptValue((byte) 1, Integer.valueOf(-1));
                            }
                        }
                        if (s.equalsIgnoreCase("getNodeString") || s.equalsIgnoreCase("getInnerString")) {
                            if (as != null && as.length == 1) {
                                String s3 = new PageParser().getCdataText(as[0].toString(), target.getValue().toString());
                                return new ScriptValue((byte) 2, s3);
                            }
                            return new ScriptValue((byte) 2, "");
                        }
                        if (s.equalsIgnoreCase("format")) {
                            if (as == null)
                                return new ScriptValue((byte) 2, "");
                            String s1 = String.format(target.getValue().toString(), as);
                            return new ScriptValue((byte) 2, s1);
                        }
                        // On "hello", subtail(2) gives "lo" and subhead(2) gives "he". Counts past
                        // the length throw.
                        if (s.equalsIgnoreCase("subtail")) {
                            if (as == null)
                                return new ScriptValue((byte) 2, "");
                            String s2 = target.getValue().toString();
                            int k2 = s2.length();
                            int l2 = (int)Float.parseFloat(as[0].toString());
                            return new ScriptValue((byte) 2, s2.substring(k2 - l2));
                        }
                        if (s.equalsIgnoreCase("subhead")) {
                            if (as == null)
                                return new ScriptValue((byte) 2, "");
                            String s7 = target.getValue().toString();
                            int j3 = (int)Float.parseFloat(as[0].toString());
                            return new ScriptValue((byte) 2, s7.substring(0, j3));
                        }
                    }
                }
                if (s.equalsIgnoreCase("intValue")) {
                    return target.toInt();
                }
            }
            result = null;
        }
        return result;
    }

    /**
     * Anything Double.parseDouble accepts is numeric, including "1e3" and "NaN". Beyond that, text
     * made only of digit runs and dots stays numeric: "1..2" reduces to nothing and is numeric,
     * while "1a" leaves "a" and becomes a string.
     */
    static ScriptValue makeValue(String s) {
        if (isNumber(s)) {
           return new ScriptValue((byte) 1, s);
        } else if (!s.replaceAll("[0-9]+[.]*[0-9]*", "").equals("")) {
           return new ScriptValue((byte) 2, s);
        } else
        return new ScriptValue((byte) 1, s);
    }

    /**
     * Runs or skips the statement or brace block at the cursor. A skipped branch returns
     * Boolean.FALSE, never the break marker.
     */
    private Object runBranch(boolean flag)
    {
        Object obj;
        ScriptToken token = (ScriptToken)cursor.getValue();
        if (flag) {
            if (token.getType() == 33)
                obj = executeBlock();
            else
                obj = executeStatements();
        } else
        {
            if (token.getType() == 33)
                skipBlock();
            else
                skipStatement();
            obj = flag ? Boolean.TRUE : Boolean.FALSE;
        }
        return obj;
    }

    /**
     * The name lies between "function " and the first tokenNames[31] and is lowercased. MODE_FULL
     * tokenizes the whole text, header included. Any other mode tokenizes only the text after the
     * end found for the parameter list.
     */
    private void parseFunctionHeader(String s, int i)
    {
        int j = s.indexOf(tokenNames[31]);
        functionName = s.substring("function ".length(), j).trim().toLowerCase();
        int end = ScriptPage.findMatchingEnd(s, tokenNames[31], tokenNames[32]);
        parseParameters(s.substring(j + tokenNames[31].length(), end));
        if (i == MODE_FULL)
            parseBody(s);
        else
            parseBody(s.substring(end + 1, s.length()));
    }

    private boolean compareNumbers(Double double1, Double double2, String s) {
        // Operator text maps to its type through keywords: 41 >, 42 <, 47 ==, 48 <=, 49 >=, 50 !=.
        // Any other text yields false.
        switch (keywords.indexOf(s)) {
        case 41:
            return double1 > double2;

        case 42:
            return double1 < double2;

        case 47:
            return double1.doubleValue() == double2.doubleValue();

        case 48:
            return double1 <= double2;

        case 49:
            return double1 >= double2;

        case 50:
            return double1.doubleValue() != double2.doubleValue();
        }
        return false;
    }

    /**
     * Only == is tested. Every other operator, including < and >, yields not-equal.
     */
    private boolean compareStrings(String s1,String s2,String operator) {
        if(operator.equals("=="))
            return s1.equals(s2);
        else
            return !s1.equals(s2);
    }

    static boolean isNumber(String s) {
        boolean isNumber = false;
        try {
            Double.parseDouble(s);
            isNumber = true;
        } catch (NumberFormatException e) {
            isNumber = false;
        }
        return isNumber;
    }

    private void parseBody(String s)
    {
        body = ScriptTokenizer.tokenize(s);
    }

    /**
     * Each comma-separated name is mapped to its position in paramIndex. The arguments passed to
     * call replace this array.
     */
    private void parseParameters(String s)
    {
        StringTokenizerEx tokenizer = new StringTokenizerEx(s, ",");
        arguments = new Object[tokenizer.countTokens()];
        for (int i = 0; tokenizer.hasMoreTokens(); i++)
        {
            String s1 = tokenizer.nextToken().trim();
            String s2 = "";
            storeArgument(s1, s2, i);
        }

    }

    /**
     * Advances only when the current token matches s, either by lowercase text or by its type's
     * entry in tokenNames. A mismatch is ignored and the cursor stays put. On the last node it
     * never advances.
     */
    private void expect(String s)
    {
        if (cursor.next != null)
        {
            ScriptToken token = (ScriptToken)cursor.getValue();
            if (token.getValue().equals(s.toLowerCase()))
            {
                cursor = cursor.next;
            } else
            {
                String s1 = tokenNames[token.getType()];
                if (s1.equals(s))
                    cursor = cursor.next;
            }
        }
    }

    /**
     * Elements are parsed with parseOperand and separated by commas until "]". The result is type
     * 5 holding a Vector of values.
     */
    private ScriptValue parseArray(String s)
    {
        expect("[");
        ScriptToken token = (ScriptToken)cursor.getValue();
        Vector vector = new Vector();
        do switch (token.getType())
        {
        default:
            vector.addElement(parseOperand());
            token = (ScriptToken)cursor.getValue();
            break;

        case 36:
            expect("]");
            return new ScriptValue((byte) 5, vector);

        case 38:
            expect(",");
            token = (ScriptToken)cursor.getValue();
            break;
        } while (true);
    }

    private Object executeBlock()
    {
        return executeStatements();
    }

    /**
     * Runs statements until a terminator, a return or the end of the body. The last node is never
     * executed, because the loop needs a successor. braceLevel makes it return right after the }
     * that matches the first { it entered. The result is returnValue, the break marker or null.
     */
    private Object executeStatements()
    {
        int braceLevel = 0;
        Object blockResult;
        Object result;
        try {
            while (cursor != null && cursor.next != null) {
                // These checks run before every statement, so a return inside nested blocks and
                // loops unwinds all of them.
                if (returnValue != null) {
                    return returnValue;
                }
                if (returning) {
                    return null;
                }

                ScriptToken token = (ScriptToken)cursor.getValue();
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
                case 4:
                    // A break returns the cursor to the innermost loop body's start, skips that
                    // body and returns a marker of type 4. Enclosing statements, if chains and
                    // loops all pass this marker up. Popping loopStack here leaves it one shorter
                    // than loopMarks, which lets the owning loop tell a break from a normal exit.
                    cursor = (LinkedNode)loopStack.pop();
                    skipBlock();
                    return new ScriptToken("break");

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
                    // Each pass evaluates the condition from conditionStart and skips the update
                    // clause to reach the body. It then runs the body, runs the update clause from
                    // updateStart and rewinds to the condition. The body start is pushed on both
                    // loop stacks only on the first pass.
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
                                // A shorter loopStack means the break already popped this loop's
                                // entry. The cursor goes back to the body start kept in loopMarks,
                                // so the skipBlock below passes over the body.
                                if (loopStack.size() < loopMarks.size()) {
                                    cursor = (LinkedNode)loopMarks.elementAt(loopMarks.size() - 1);
                                }
                                break;
                            }
                        } else if (blockResult instanceof ScriptValue) {
                            returnValue = blockResult;
                            break;
                        }
                        cursor = updateStart;
                        // The update clause runs through executeStatements, which stops at the
                        // closing parenthesis through its default case. An empty clause runs
                        // nothing.
                        if (((ScriptToken)cursor.getValue()).getType() != 32) {
                            executeStatements();
                        }
                        cursor = conditionStart;
                    }
                    // If the body ran and ended without a break, both stacks are the same size.
                    // Pop both and return to the body start. After a break, only loopMarks still
                    // holds this loop's entry.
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

                    // Once a branch has run, skipElseBranch skips every remaining else and else-if
                    // at once.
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
                            // A break marker from a branch is passed up to the enclosing loop.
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

                case 16:
                    expect("while");
                    expect("(");
                    LinkedNode whileStartNode = cursor;
                    LinkedNode whileBodyStart = null;
                    // After each pass the cursor returns to the condition. The body start is
                    // pushed on both loop stacks only on the first pass.
                    while (evaluateCondition()) {
                        expect(")");
                        if (whileBodyStart == null) {
                            whileBodyStart = cursor;
                            loopStack.push(whileBodyStart);
                            loopMarks.push(whileBodyStart);
                        }
                        // A return left pending by an earlier pass skips the body and unwinds.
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
                    if (loopStack.size() == loopMarks.size()) {
                        if (whileBodyStart != null) {
                            cursor = (LinkedNode)loopStack.pop();
                            loopMarks.pop();
                        }

                    } else if (whileBodyStart != null) {
                        loopMarks.pop();
                    }
                    // Consumes the ")" after a false condition. After a break the cursor already
                    // sits at the body, and expect leaves it there.
                    expect(")");
                    skipBlock();
                    break;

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

                case 83:
                    cursor = cursor.next;
                    executeDeclaration();
                    break;

                default:
                    return null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            String s5 = "";
            LinkedNode originalIndex = cursor;

            for (int tokenCount = 0; tokenCount < 20 && originalIndex != null; tokenCount++) {
                ScriptToken token = (ScriptToken)originalIndex.getValue();
                if (token != null) s5 = s5 + token.getValue();
                originalIndex = originalIndex.next;
            }

            String dialogMsg = "\u25b3\n An error occurred before :  \n" + s5;
            String logMsg = "\u25b3\n the cause is : " + e.toString();

        }
        result = returnValue;
        return result;
    }

    /**
     * Stops on the ")" that closes an already-open parenthesis (depth -1) without consuming it.
     * Nested pairs are passed over.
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
     * Wraps the page's host when there is one, otherwise the current bridge.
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
        case 8:
            returnValue = callFunction();
            break;

        case 28:
        case 29:
        case 30:
            returnValue = parseOperand();
            expect(";");
            break;

        case 37:
            expect(";");
            break;

        default:
            break;
        }
        returning = true;
    }

    /**
     * j records where the name lives: 0 for a local, 1 for a page variable, 2 for new. New names
     * become locals.
     */
    private void executeAssignment()
    {
        String s = ((ScriptToken)cursor.getValue()).getValue().toString();
        cursor = cursor.next;
        int i = ((ScriptToken)cursor.getValue()).getType();
        int j;
        if (locals.keySet().contains(s))
            j = 0;
        else
        if (context.variables.keySet().contains(s))
            j = 1;
        else
            j = 2;
        switch (i) {
            default:
                break;

            case 40:
                expect("=");
                Object obj = null;
                switch (((ScriptToken)cursor.getValue()).getType()) {
                    case 76:
                    case 85:
                    case 86:
                    case 87:
                    case 19:
                        obj = parseValue();
                        break;

                    case 74:
                        obj = parseValue();
                        break;

                    case 35:
                        obj = parseArray(s);
                        break;

                    case 10:
                        cursor = cursor.next;
                        String s3 = ((ScriptToken)cursor.getValue()).getValue().toString();
                        if ("array".equalsIgnoreCase(s3)) {
                            cursor = cursor.next;
                            expect("(");
                            expect(")");
                            obj = new ScriptValue((byte) 5, new ArrayStorage());
                        }
                        break;

                    case 75:
                        obj = handleCookie();
                        break;

                    case 81:
                        obj = new ScriptValue((byte) 2, handleLocalStorage());
                        break;

                    case 82:
                        obj = new ScriptValue((byte) 2, handleSessionStorage());
                        break;

                    default:
                        obj = null;
                        break;
                }
                if (j == 0) {
                    if (obj != null)
                        locals.put(s, obj);
                    else
                        locals.put(s, parseOperand());
                } else if (j == 1) {
                    // Page variables always hold a ScriptValue; any other result is stored as its
                    // text.
                    if (obj != null)
                        if (obj instanceof ScriptValue) {
                            context.variables.put(s, obj);
                        } else {
                            String s4 = String.valueOf(obj);
                            context.variables.put(s, new ScriptValue((byte) 2, s4));
                        }
                    else
                        context.variables.put(s, parseOperand());
                } else {
                    if (obj != null)
                        locals.put(s, obj);
                    else
                        locals.put(s, parseOperand());
                }
                expect(";");
                break;

            case 35:
                expect("[");
                // The index must be an integer literal and the target a local holding a Vector. An
                // index outside the Vector throws.
                int k = Integer.parseInt(((ScriptToken)cursor.getValue()).getValue().toString());
                cursor = cursor.next;
                expect("]");
                expect("=");
                ScriptValue v;
                switch (((ScriptToken)cursor.getValue()).getType()) {
                    case 74:
                    case 19:
                        v = parseValue();
                        expect(";");
                        break;

                    case 75:
                        v = new ScriptValue((byte) 2, handleCookie());
                        expect(";");
                        break;

                    case 81:
                        v = new ScriptValue((byte) 2, handleLocalStorage());
                        expect(";");
                        break;

                    case 82:
                        v = new ScriptValue((byte) 2, handleSessionStorage());
                        expect(";");
                        break;

                    default:
                        v = parseOperand();
                        expect(";");
                        break;
                }
                Vector vector1 = (Vector)((ScriptValue)locals.get(s)).getValue();
                vector1.setElementAt(v, k);
                locals.put(s, new ScriptValue((byte) 5, vector1));
                break;

            case 53:
                if (locals.containsKey(s)) {
                    // Locals are changed in place through setFloat. A page variable is replaced by
                    // a number whose text comes from Float.toString, e.g. "3" becomes "4.0".
                    ScriptValue large = (ScriptValue)locals.get(s);
                    large.setFloat(Float.valueOf(large.getValue().toString()).floatValue() + 1.0F);
                    locals.put(s, large);
                    cursor = cursor.next;
                    expect(";");
                    break;
                }
                if (context.variables.containsKey(s)) {
                    float val1 = Float.valueOf(context.variables.get(s).toString()).floatValue();
                    val1 += 1.0F;
                    context.variables.put(s, new ScriptValue((byte) 1, Float.toString(val1)));
                    cursor = cursor.next;
                    expect(";");
                }
                break;

            case 54:
                if (locals.containsKey(s)) {
                    ScriptValue large1 = (ScriptValue)locals.get(s);
                    large1.setFloat(Float.valueOf(large1.getValue().toString()).floatValue() - 1.0F);
                    locals.put(s, large1);
                    cursor = cursor.next;
                    expect(";");
                    break;
                }
                if (context.variables.containsKey(s)) {
                    float val2 = Float.valueOf(context.variables.get(s).toString()).floatValue();
                    val2 -= 1.0F;
                    context.variables.put(s, new ScriptValue((byte) 1, Float.toString(val2)));
                    cursor = cursor.next;
                    expect(";");
                }
                break;
        }
    }

    /**
     * Handles comma-separated declarations up to ";" and steps past it. A name is stored only when
     * its initializer gives non-null, so a bare name adds nothing.
     */
    private void executeVar()
    {
        String v = ((ScriptToken)cursor.getValue()).getValue().toString();
        ScriptValue large = null;
        cursor = cursor.next;

        for (int i = ((ScriptToken)cursor.getValue()).getType(); i != 37; i = ((ScriptToken)cursor.getValue()).getType()) {
            if (i == 40) {
                expect("=");
                switch (((ScriptToken)cursor.getValue()).getType()) {
                    case 10:
                        cursor = cursor.next;
                        String s3 = ((ScriptToken)cursor.getValue()).getValue().toString();
                        if ("array".equalsIgnoreCase(s3)) {
                            cursor = cursor.next;
                            expect("(");
                            expect(")");
                            large = new ScriptValue((byte) 5, new ArrayStorage());
                        }
                        break;

                    case 76:
                    case 85:
                    case 86:
                    case 87:
                    case 19:
                        large = parseValue();
                        break;

                    case 74:
                        large = parseValue();
                        break;

                    case 35:
                        large = parseArray(v);
                        break;

                    case 75:
                        large = new ScriptValue((byte) 2, handleCookie());
                        break;

                    case 81:
                        large = new ScriptValue((byte) 2, handleLocalStorage());
                        break;

                    case 82:
                        large = new ScriptValue((byte) 2, handleSessionStorage());
                        break;

                    default:
                        large = parseOperand();
                        break;
                }
                if (large != null) {
                    locals.put(v, large);
                }
            } else if (i == 38) {
                expect(",");
                v = ((ScriptToken)cursor.getValue()).getValue().toString();
                cursor = cursor.next;
            }
        }
        cursor = cursor.next;
    }

    /**
     * Resolves a name (locals, then parameters, then page variables) and applies each chained
     * .method(...) call in turn. It stops at the first other token.
     */
    private ScriptValue parseValue() {
        ScriptValue obj = null;
        ScriptToken curToken = (ScriptToken)cursor.getValue();
        do {
            switch (curToken.getType()) {
            // A local that is present but null falls through to the parameter lookup. A
            // ResponseData argument stays type 8; other arguments become text.
            case 19:
                if (locals.get(curToken.getValue().toString()) != null)
                    obj = (ScriptValue)locals.get(curToken.getValue().toString());
                else if (paramIndex.containsKey(curToken.getValue().toString())) {
                    int i = Integer.valueOf(paramIndex.get(curToken.getValue()).toString()).intValue();
                    if (arguments[i] instanceof ResponseData)
                        obj = new ScriptValue((byte) 8, arguments[i]);
                    else
                        obj = new ScriptValue(arguments[i].toString());
                } else if (context.variables.containsKey(curToken.getValue().toString()))
                    obj = new ScriptValue(context.variables.get(curToken.getValue()).toString());
                cursor = cursor.next;
                break;
            case 39:
                expect(".");
                switch (((ScriptToken)cursor.getValue()).getType()) {
                default:
                    break;
                case 8:
                    obj = invokeMethod(obj);
                    break;
                }
                break;
            case 74:
                obj = createObjectValue();
                break;
            case 76:
                obj = callHostFunction();
                break;
            case 77:
                invokeUi();
                break;
            case 78:
                invokeService();
                break;
            case 79:
                callHandler();
                break;
            case 85:
                obj = callDateFunction();
                break;
            case 86:
                obj = callMathFunction();
                break;
            case 87:
                obj = callUtilityFunction();
                break;
            default:
                return obj;
            }
            curToken = (ScriptToken)cursor.getValue();
        } while (true);
    }

    /**
     * Skips the object name and the dot, reads the method name, then parses the argument list. The
     * other call and invoke helpers below share this layout.
     */
    private ScriptValue callUtilityFunction()
    {
        cursor = cursor.next;
        cursor = cursor.next;
        ScriptToken curToken = (ScriptToken)cursor.getValue();
        cursor = cursor.next;
        expect("(");
        Object as[] = parseArguments();
        return FriendshipScript.invoke(curToken.getValue().toString(), as);
    }

    private ScriptValue callMathFunction()
    {
        cursor = cursor.next;
        cursor = cursor.next;
        ScriptToken curToken = (ScriptToken)cursor.getValue();
        cursor = cursor.next;
        expect("(");
        Object v[] = parseArguments();
        return WeChatShare.invoke(curToken.getValue().toString(), v);
    }

    private ScriptValue callDateFunction()
    {
        cursor = cursor.next;
        cursor = cursor.next;
        ScriptToken curToken = (ScriptToken)cursor.getValue();
        cursor = cursor.next;
        expect("(");
        Object as[] = parseArguments();
        return UmengAnalytics.handleCustomEvent(curToken.getValue().toString(), as);
    }

    private void callHandler()
    {
        cursor = cursor.next;
        cursor = cursor.next;
        ScriptToken curToken = (ScriptToken)cursor.getValue();
        cursor = cursor.next;
        expect("(");
        Object as[] = parseArguments();
        ScriptDispatcher.getInstance().postCall(curToken.getValue().toString(), as);
    }

    private void invokeUi()
    {
        cursor = cursor.next;
        cursor = cursor.next;
        ScriptToken curToken = (ScriptToken)cursor.getValue();
        cursor = cursor.next;
        expect("(");
        Object as[] = parseArguments();
        ScriptMenuController.getInstance().postCommand(curToken.getValue().toString(), as);
    }

    private void invokeService()
    {
        cursor = cursor.next;
        cursor = cursor.next;
        ScriptToken curToken = (ScriptToken)cursor.getValue();
        cursor = cursor.next;
        expect("(");
        Object as[] = parseArguments();
        DialogBridge.getInstance().sendToClient(curToken.getValue().toString(), as);
    }

    private ScriptValue callHostFunction()
    {
        cursor = cursor.next;
        cursor = cursor.next;
        ScriptToken nameToken = (ScriptToken)cursor.getValue();
        cursor = cursor.next;
        expect("(");
        Object as[] = parseArguments();
        return ClientInfoFunctions.getClientInfo(nameToken.getValue().toString(), as);
    }

    /**
     * Any method other than setcookie and deletecookie reads the cookie named by the first
     * argument. deletecookie ignores its arguments.
     */
    private Object handleCookie() {
        expect("cookie");
        expect(".");
        String s = ((ScriptToken)cursor.getValue()).getValue().toString();
        cursor = cursor.next;
        expect("(");
        Object as[] = parseArguments();
        Object obj = null;
        if (s.equalsIgnoreCase("setcookie")) {
            CookieStore.putCookie(as[0], as[1]);
        } else if (s.equalsIgnoreCase("deletecookie")) {
            CookieStore.clearCookies();
        } else {
            obj = CookieStore.getCookie(as[0]);
        }
        return obj;
    }

    /**
     * Unknown method names fall back to reading the first argument as a key.
     */
    private Object handleLocalStorage() {
        expect("localstorage");
        expect(".");
        String s = ((ScriptToken)cursor.getValue()).getValue().toString();
        cursor = cursor.next;
        expect("(");
        Object as[] = parseArguments();
        Object obj = null;
        if (s.equalsIgnoreCase("setitem")) {
            LocalStorage.putValue(as[0], as[1]);
            obj = null;
        } else if (s.equalsIgnoreCase("getitem")) {
            obj = LocalStorage.getValue(as[0]);
        } else if (s.equalsIgnoreCase("removeitem")) {
            LocalStorage.remove(as[0]);
        } else if (s.equalsIgnoreCase("clean")) {
            LocalStorage.clear();
        } else if (s.equalsIgnoreCase("getlength")) {
            obj = Integer.valueOf(LocalStorage.size());
        } else if (s.equalsIgnoreCase("getkey")) {
            String s5 = as[0].toString();
            obj = LocalStorage.getStringValue(s5);
        } else {
            obj = LocalStorage.getValue(as[0]);
        }
        return obj;
    }

    private Object handleSessionStorage() {
        expect("sessionstorage");
        expect(".");
        String s = ((ScriptToken)cursor.getValue()).getValue().toString();
        cursor = cursor.next;
        expect("(");
        Object as[] = parseArguments();
        s = s.toLowerCase();
        Object obj = null;
        if (s.equalsIgnoreCase("setitem")) {
            // The session store keeps the value's text.
            SessionStorage.putValue(as[0], as[1].toString());
            obj = null;
        } else if (s.equalsIgnoreCase("getitem")) {
            obj = SessionStorage.getValue(as[0]);
        } else if (s.equalsIgnoreCase("removeitem")) {
            SessionStorage.remove(as[0]);
        } else if (s.equalsIgnoreCase("clean")) {
            SessionStorage.clear();
        } else if (s.equalsIgnoreCase("getlength")) {
            obj = Integer.valueOf(SessionStorage.size());
        } else if (s.equalsIgnoreCase("getkey")) {
            String s5 = as[0].toString();
            obj = SessionStorage.getStringValue(s5);
        } else {
            obj = SessionStorage.getValue(as[0]);
        }
        return obj;
    }

    /**
     * Walks to the } that matches the first { and steps past it.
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
     * Steps past the next ";" inclusive, or to the end of the list.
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
     * i.
     */
    public Object call(Object as[])
    {
        arguments = as;
        returnValue = null;
        returning = false;
        Object obj;
        if (LocalFunctions.isFunctionName(functionName))
        {
            obj = LocalFunctions.invoke(functionName, as);
        } else
        {
            cursor = body.getHead();
            cursor = cursor.next;
            obj = executeStatements();
        }
        return obj;
    }

    public Object callWithArgs(Object as[], int i)
    {
        Object obj = null;
        arguments = as;
        returnValue = null;
        returning = false;
        if (LocalFunctions.isFunctionName(functionName))
        {
            obj = LocalFunctions.invoke(functionName, as);
        } else
        {
            cursor = body.getHead();
            obj = executeStatements();
        }
        return obj;
    }

    /**
     * After this the function cannot run again, because context, locals and keywords are null.
     */
    public void reset()
    {
        if (body != null)
        {
            LinkedNode nextNode;
            for (LinkedNode node = body.head; node != null; node = nextNode)
            {
                // The successor is read before the node is removed from the list.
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
     * Tries an Integer, then a Float, then keeps the raw text. paramIndex records position i in
     * every case.
     */
    protected void storeArgument(String param, String value, int i) {
        try {
            Integer valueInt = Integer.valueOf(value);
            paramIndex.put(param, new Integer(i));
            arguments[i] = valueInt;
        } catch (NumberFormatException numberFormatException) {
            try {
                Float valueFloat = Float.valueOf(value);
                paramIndex.put(param, new Integer(i));
                arguments[i] = valueFloat;
            } catch (NumberFormatException floatException) {
                paramIndex.put(param, new Integer(i));
                arguments[i] = value;
            }
        }
    }

    /**
     * Same as executeVar, except that "new" stores a type 8 value built by parseNew.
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
     * Types 83 and 84 build ResponseData from the argument list; anything else gives null.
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

    public String getFunctionName() {
        return functionName;
    }
}
