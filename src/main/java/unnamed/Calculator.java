/*
 * Evaluates an arithmetic expression with the two-stack operator-precedence method. Tokens are
 * appended through addToken. evaluate() then adds a '#' end marker, pushes '#' on the operator
 * stack, and compares the stack top with each incoming operator in PRIORITY_TABLE to decide
 * whether to push it, drop a matched pair, or reduce two operands. Reductions go through
 * evaluateBinary and apply. The stacks and token list are instance fields that evaluate does not
 * clear.
 */
package unnamed;

import java.util.Stack;
import java.util.Vector;

public class Calculator
{

    /**
     * char[][] PRIORITY_TABLE
     * 算术运算符之间的运算优先级：
     *      +       -       *       /       (       )       #
     * +    >       >       <       <       <       >       >
     * -    >       >       <       <       <       >       >
     * *    >       >       >       >       <       >       >
     * /    >       >       >       >       <       >       >
     * (    <       <       <       <       <       =       -
     * )    >       >       >       >       -       >       >
     * #    <       <       <       <       <       -       =
     */
    private static char[][] PRIORITY_TABLE = {
            {'>','>','<','<','<','>','>',},
            {'>','>','<','<','<','>','>',},
            {'>','>','>','>','<','>','>',},
            {'>','>','>','>','<','>','>',},
            {'<','<','<','<','<','=','-',},
            {'>','>','>','>','-','>','>',},
            {'<','<','<','<','<','-','=',},};

    /**
     * 算术表达式中所包含的运算符。
     */
    public static Vector OPERATORS = new Vector();

    /**
     * 初始化算术运算符
     */
    static
    {
        // The insertion order here must match the row and column order of PRIORITY_TABLE, because
        // precedence() uses each operator's indexOf position in this vector as its table index.
        OPERATORS.addElement("+");
        OPERATORS.addElement("-");
        OPERATORS.addElement("*");
        OPERATORS.addElement("/");
        OPERATORS.addElement("(");
        OPERATORS.addElement(")");
        OPERATORS.addElement("#");
    }
    private String expression = null;

    /**
     * 操作数栈
     */
    private Stack operandStack = new Stack();

    /**
     * 操作符栈
     */
    private Stack operatorStack = new Stack();

    /**
     * 算术表达式
     */
    private TokenList tokens = new TokenList();

    /**
     * Looks up the stack-top operator as the row and the incoming operator as the column; for
     * example front "+" (index 0) and tail "*" (index 2) give '<', so '*' is pushed before the
     * addition runs. A string not in OPERATORS gives index -1, which is out of range for the
     * array.
     */
    char precedence(String front, String tail)
    {
        int i = OPERATORS.indexOf(front);
        int j = OPERATORS.indexOf(tail);
        return Calculator.PRIORITY_TABLE[i][j];
    }

    /**
     * Any operator other than the four arithmetic ones yields 0, and '/' uses double division, so
     * a zero divisor gives Infinity or NaN instead of an exception.
     */
    double apply(double front, double tail, String op)
    {
        return op.equals("+") ? front + tail : op.equals("-") ? front - tail : op.equals("*") ? front * tail : op.equals("/") ? front / tail : 0;
    }


    /**
     * 最基本的算数运算。
     * @param lhs 一个数值类型的对象。
     * @param optS 一个操作符。
     * @param rhs 一个数值类型的对象。
     * @return 运算结果，一个Double类型的对象。
     */
    Object evaluateBinary(String lhs, String optS, String rhs)
    {
        // Operands arrive as strings because the operand stack holds both raw number tokens and
        // earlier Double results, and Double.toString output such as "6.0" parses back unchanged.
        Double left = null;
        Double right = null;
        try
        {
            left = Double.valueOf(lhs);
        }
        catch (NumberFormatException e)
        {
        }
        try
        {
            right = Double.valueOf(rhs);
        }
        catch (NumberFormatException e)
        {
        }
        // If either operand failed to parse it is still null here, so unboxing throws
        // NullPointerException, which reaches the catch in evaluate.
        return new Double(apply(left.doubleValue(), right.doubleValue(), optS));
    }

    public void addToken(String t)
    {
        tokens.addElement(t);
    }

    public boolean isEmpty()
    {
        if (tokens == null || tokens.size()==0)
        {
            return true;
        }
        return false;
    }

    public void removeLast()
    {
        // The index is -1 when the token list is empty.
        tokens.remove(tokens.size()-1);
    }

    Object nextToken()
    {
        return tokens.nextToken();
    }

    /**
     * 对表达式进行解析并返回结果。
     * @return 解析结果
     */
    public Object evaluate()
    {
        try
        {
            // These two '#' markers act as sentinels: the loop ends only when the incoming token
            // is '#' and the operator stack top is also '#', meaning every pending operator has
            // been reduced.
            tokens.addElement("#");
            operatorStack.push("#");
            Object token = nextToken();
            while ((!token.equals("#"))
                    || (!operatorStack.elementAt(operatorStack.size() - 1).equals("#")))
            {
                if (OPERATORS.contains(token))
                {
                    switch (precedence(operatorStack.elementAt(operatorStack.size() - 1).toString(),
                            token.toString()))
                    {
                        // The incoming operator binds tighter than the stack top, so it is pushed
                        // and the next token is read.
                        case '<':
                            operatorStack.push(token);
                            token = nextToken();
                            break;
                        // '=' appears only for '(' meeting ')' and for '#' meeting '#'; the loop
                        // condition excludes the second case, so this drops a matched parenthesis
                        // pair.
                        case '=':
                            operatorStack.pop();
                            token = nextToken();
                            break;
                        // Reduce without advancing the token, so the same incoming operator is
                        // compared again with the new top. For 2*3+4, at '+' the top '*' gives '>'
                        // and 2*3 becomes 6.0; '#' against '+' then gives '<' and '+' is pushed;
                        // at the final '#', 6.0+4 gives 10.0.
                        case '>':
                            String optS = operatorStack.pop().toString();
                            String rhs = operandStack.pop().toString();
                            // rhs is popped first because the right operand was pushed last, which
                            // matters for '-' and '/'.
                            String lhs = operandStack.pop().toString();
                            operandStack.push(evaluateBinary(lhs, optS, rhs));
                            break;
                        // '-' entries mark invalid pairs such as ')' followed by '(' or '('
                        // meeting '#', and this exception sends control to the catch below.
                        default:
                            throw new IllegalStateException();
                    }
                }
                else
                {
                    // Any token not in OPERATORS is treated as an operand and pushed as-is.
                    operandStack.push(token);
                    token = nextToken();
                }
            }
            //返回运算结果
            String s=operandStack.elementAt(operandStack.size() - 1).toString();
            Object result=null;
            // A value whose fractional part is all zeros is returned as an Integer: "10.0" leaves
            // an empty remainder, so ".0" is stripped and 10 is returned. "2.5" leaves a non-empty
            // remainder and is returned as a Double.
            if(s.contains("."))
            {
                if (s.equals("")||!s.replaceFirst("[0-9]+.[0]+", "").equals(""))
                {
                    result=Double.valueOf(operandStack.elementAt(operandStack.size() - 1).toString());
                }
                else
                {
                    result=Integer.valueOf(Integer.parseInt(s.replaceFirst("\\.[0]+","")));
                }
            }
            else
            {
                // Without a '.', the top value must parse as an int; otherwise the
                // NumberFormatException goes to the catch.
                result=Integer.valueOf(Integer.parseInt(s));
            }
            return result;
        }
        catch (Exception e)
        {
        }
        // After any exception the top operand is returned as a String, or null when the operand
        // stack is empty. Callers can therefore receive a String, Integer, Double or null.
        return operandStack.size() >= 1 ? operandStack.elementAt(operandStack.size() - 1).toString() : null;
    }

}
