// Stand-in host of CUBA Platform: runs the screens of web-screens.xml in a text console on JPA.
package com.haulmont.cuba.gui;

import com.haulmont.cuba.core.entity.StandardEntity;
import com.haulmont.cuba.gui.components.*;
import com.haulmont.cuba.gui.components.Table;
import com.haulmont.cuba.gui.data.CollectionDatasource;
import com.haulmont.cuba.gui.data.Datasource;

import java.io.*;
import java.util.*;
import java.util.function.Function;

import javax.inject.*;
import javax.persistence.*;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathFactory;

import net.bytebuddy.agent.ByteBuddyAgent;
import net.bytebuddy.agent.builder.AgentBuilder;
import net.bytebuddy.asm.Advice;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import static net.bytebuddy.matcher.ElementMatchers.*;

public class ConsoleClient {
    private static EntityManagerFactory entityManagerFactory;
    public final Deque<AbstractWindow> windows = new ArrayDeque<>();

    static {
        new AgentBuilder.Default().disableClassFormatChanges()
                .with(AgentBuilder.RedefinitionStrategy.RETRANSFORMATION)
                .type(isSubTypeOf(StandardEntity.class).and(not(nameContains("$HibernateProxy$"))))
                .transform((builder, type, loader, module, domain) ->
                        builder.visit(Advice.to(SetterAdvice.class).on(nameStartsWith("set").and(takesArguments(1)))))
                .installOn(ByteBuddyAgent.install());
    }

    public static class SetterAdvice {
        @Advice.OnMethodEnter
        public static Object enter(@Advice.This StandardEntity entity, @Advice.Origin("#m") String method) throws Exception {
            return entity.getValue(method.substring(3));
        }

        @Advice.OnMethodExit
        public static void exit(@Advice.This StandardEntity entity, @Advice.Origin("#m") String method,
                                @Advice.Enter Object prev, @Advice.Argument(0) Object value) {
            if (!Objects.equals(prev, value))
                entity.propertyChanged(Character.toLowerCase(method.charAt(3)) + method.substring(4), prev, value);
        }
    }

    public static synchronized <R> R transaction(Function<EntityManager, R> work) {
        if (entityManagerFactory == null)
            entityManagerFactory = Persistence.createEntityManagerFactory("magerror", System.getProperties());
        EntityManager em = entityManagerFactory.createEntityManager();
        try {
            em.getTransaction().begin();
            R result = work.apply(em);
            em.getTransaction().commit();
            return result;
        } finally {
            if (em.getTransaction().isActive())
                em.getTransaction().rollback();
            em.close();
        }
    }

    public static void main(String[] args) throws Exception {
        ConsoleClient client = new ConsoleClient();
        client.open(args[0], null);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        client.print(System.out);
        for (String line; !client.windows.isEmpty() && (line = in.readLine()) != null; client.print(System.out))
            client.command(line);
    }

    private Element parse(String resource) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(getClass().getResourceAsStream("/" + resource)).getDocumentElement();
    }

    public void open(String screenId, Object item) throws Exception {
        Element root = parse(XPathFactory.newInstance().newXPath()
                .evaluate("//screen[@id='" + screenId + "']/@template", parse("com/company/magerror/web-screens.xml")));
        AbstractWindow window = (AbstractWindow) Class.forName(root.getAttribute("class")).getConstructor().newInstance();
        Map<String, Object> components = window.components;
        NodeList elements = root.getElementsByTagName("*");
        for (int i = 0; i < elements.getLength(); i++) {
            Element e = (Element) elements.item(i), parent = (Element) e.getParentNode();
            String id = e.getAttribute("id");
            switch (e.getTagName()) {
                case "datasource", "collectionDatasource" -> {
                    Datasource ds = e.getTagName().equals("datasource") ? new Datasource() : new CollectionDatasource();
                    ds.entityClass = Class.forName(e.getAttribute("class"));
                    if (ds instanceof CollectionDatasource collection)
                        collection.query = e.getTextContent().trim();
                    components.put(id, ds);
                }
                case "table" -> {
                    Table table = new Table();
                    table.datasource = (CollectionDatasource) components.get(e.getAttribute("datasource"));
                    table.columns = e.getAttribute("columns").split(" ");
                    components.put(id, table);
                }
                case "button" -> {
                    Button button = new Button();
                    button.action = e.getAttribute("action");
                    components.put(id, button);
                }
                case "field" -> {
                    Class<?> type = ((Datasource) components.get(parent.getAttribute("datasource"))).entityClass.getDeclaredField(id).getType();
                    Field field = type == Date.class ? new DateField() : type == Boolean.class ? new CheckBox() : new Field();
                    field.property = id;
                    field.editable = !"false".equals(e.getAttribute("editable"));
                    components.put(parent.getAttribute("id") + "." + id, field);
                }
            }
        }
        for (java.lang.reflect.Field f : window.getClass().getDeclaredFields()) {
            Named named = f.getAnnotation(Named.class);
            if (named != null || f.isAnnotationPresent(Inject.class)) {
                f.setAccessible(true);
                f.set(window, components.get(named != null ? named.value() : f.getName()));
            }
        }
        windows.push(window);
        window.init(new HashMap<>());
        refresh(window);
        if (window instanceof AbstractEditor editor) {
            editor.itemDs = (Datasource) components.get(root.getAttribute("datasource"));
            editor.itemDs.setItem(item);
        }
    }

    private void refresh(AbstractWindow window) {
        for (Object component : window.components.values())
            if (component instanceof CollectionDatasource ds)
                ds.refresh();
    }

    private void close() {
        windows.pop();
        if (!windows.isEmpty())
            refresh(windows.peek());
    }

    public void command(String line) {
        String[] words = line.trim().split(" ", 3);
        AbstractWindow window = windows.peek();
        try {
            switch (words[0]) {
                case "select" -> {
                    for (Object component : window.components.values())
                        if (component instanceof Table table)
                            table.datasource.setItem(table.rows.get(Integer.parseInt(words[1]) - 1));
                }
                case "click" -> {
                    Button button = (Button) window.components.get(words[1]);
                    if (!button.enabled)
                        break;
                    String[] action = button.action.split("\\.");
                    CollectionDatasource ds = ((Table) window.components.get(action[0])).datasource;
                    StandardEntity selected = (StandardEntity) ds.getItem();
                    String editor = ((Entity) ds.entityClass.getAnnotation(Entity.class)).name() + ".edit";
                    if (action[1].equals("create"))
                        open(editor, ds.entityClass.getConstructor().newInstance());
                    else if (selected != null && action[1].equals("edit"))
                        open(editor, transaction(em -> em.find(ds.entityClass, selected.getId())));
                    else if (selected != null && action[1].equals("remove")) {
                        // Deletes at once, whereas CUBA's standard remove action first asks for
                        // confirmation.
                        transaction(em -> {
                            em.remove(em.find(ds.entityClass, selected.getId()));
                            return null;
                        });
                        ds.setItem(null);
                        ds.refresh();
                    }
                }
                case "set" -> {
                    Field field = (Field) window.components.values().stream()
                            .filter(c -> c instanceof Field f && f.property.equals(words[1])).findFirst().get();
                    if (!field.editable)
                        throw new IllegalStateException("not editable");
                    // Values are parsed only as dates or booleans, and a set command without a
                    // value stores null.
                    Object value = words.length < 3 ? null : field instanceof DateField ? java.sql.Date.valueOf(words[2]) : Boolean.valueOf(words[2]);
                    ((StandardEntity) ((AbstractEditor) window).getItem()).setValue(field.property, value);
                }
                case "yes", "no" -> {
                    for (Action action : window.dialogActions)
                        if (((DialogAction) action).type.name().equalsIgnoreCase(words[0])) {
                            window.dialog = null;
                            action.actionPerform(null);
                        }
                }
                case "ok" -> {
                    StandardEntity item = (StandardEntity) ((AbstractEditor) window).getItem();
                    for (Object component : window.components.values())
                        if (component instanceof Field field)
                            for (Field.Validator validator : field.validators)
                                validator.validate(item.getValue(field.property));
                    transaction(em -> em.merge(item));
                    close();
                }
                case "cancel" -> close();
                default -> throw new IllegalArgumentException(line);
            }
        } catch (Exception e) {
            // Every failure, a validation refusal included, becomes the notification text as the
            // root cause's class name and message, so the editor stays open after a refused ok.
            window.notification = ExceptionUtils.getRootCauseMessage(e);
        }
    }

    private String text(Object value) {
        return value == null ? "" : value instanceof Date ? String.format("%tF", value) : value.toString();
    }

    public void print(PrintStream out) throws Exception {
        AbstractWindow window = windows.peek();
        if (window == null)
            return;
        for (Map.Entry<String, Object> entry : window.components.entrySet()) {
            if (entry.getValue() instanceof Table table) {
                StandardEntity selected = (StandardEntity) table.getSingleSelected();
                for (int i = 0; i < table.rows.size(); i++) {
                    StandardEntity row = (StandardEntity) table.rows.get(i);
                    StringBuilder line = new StringBuilder(selected != null && selected.getId().equals(row.getId()) ? "* " : "  ").append(i + 1);
                    for (String column : table.columns)
                        line.append(" | ").append(text(row.getValue(column)));
                    out.println(line);
                }
            } else if (entry.getValue() instanceof Button button)
                out.println("[" + entry.getKey() + "]" + (button.enabled ? "" : " disabled"));
            else if (entry.getValue() instanceof Field field)
                out.println(field.property + ": " + text(((StandardEntity) ((AbstractEditor) window).getItem()).getValue(field.property))
                        + (field.caption == null ? "" : " [" + field.caption + "]") + (field.editable ? " (editable)" : ""));
        }
        if (window.dialog != null)
            out.println("? " + window.dialog + " (yes/no)");
        if (window.notification != null)
            out.println("! " + window.notification);
        window.notification = null;
        out.println();
    }
}
