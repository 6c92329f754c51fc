/*
 * Reads the plug-in's own atlassian-plugin.xml from the class path and one further descriptor file
 * into maps of plug-ins by key, web sections by location and web items by section. The web
 * interface manager and the i18n lookup built in the constructor answer from these maps. The
 * constructor then sets a mock request on the current thread and files each data provider under
 * the key of the data element naming its class. The admin menu provider reads that thread's
 * request, so its get must run on the constructing thread. main prints each provider's JSON in
 * descriptor order.
 */
package net.draridex.confluence.collapsableadminmenu.example;

import com.atlassian.confluence.plugin.descriptor.web.descriptors.ConfluenceWebItemModuleDescriptor;
import com.atlassian.confluence.plugin.descriptor.web.descriptors.ConfluenceWebSectionModuleDescriptor;
import com.atlassian.confluence.plugin.descriptor.web.model.ConfluenceWebLink;
import com.atlassian.confluence.plugin.descriptor.web.model.WebLabel;
import com.atlassian.confluence.util.i18n.I18NBeanFactory;
import com.atlassian.confluence.web.service.WebContextFactory;
import com.atlassian.core.filters.ServletContextThreadLocal;
import com.atlassian.plugin.Plugin;
import com.atlassian.plugin.elements.ResourceDescriptor;
import com.atlassian.plugin.web.api.DynamicWebInterfaceManager;
import com.atlassian.plugin.web.api.descriptors.WebItemModuleDescriptor;
import com.atlassian.spring.container.ContainerManager;
import com.atlassian.webresource.api.data.WebResourceDataProvider;

import java.io.PrintWriter;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.stream.IntStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.springframework.mock.web.MockHttpServletRequest;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import net.draridex.confluence.collapsableadminmenu.i18n.I18nClientDataProvider;
import net.draridex.confluence.collapsableadminmenu.i18n.JsonWrapperProvider;
import net.draridex.confluence.collapsableadminmenu.impl.AdminMenuDataProvider;
import net.draridex.confluence.collapsableadminmenu.impl.loaders.AdminMenuLoader;

/**
 * Stand-in for Confluence, which can't run here: does its part through stubs/ for the plug-in's
 * descriptor and the other plug-ins' descriptors in a file, for one request in one locale.
 */
public final class ConfluenceExample {
    /**
     * Keyed by plug-in key; the second descriptor replaces a plug-in of the same key, resources
     * included.
     */
    private final Map<String, Plugin> plugins = new HashMap<>();
    /**
     * Listed under their location attribute, the own descriptor's sections first; repeats are all
     * kept.
     */
    private final Map<String, List<ConfluenceWebSectionModuleDescriptor>> sections = new HashMap<>();
    /**
     * Listed under each web-item's section attribute.
     */
    private final Map<String, List<WebItemModuleDescriptor>> items = new HashMap<>();
    /** By the keys of the descriptor's data elements */
    private final Map<String, WebResourceDataProvider> dataProviders = new LinkedHashMap<>();

    public ConfluenceExample(Path descriptorFile, Locale locale) throws Exception {
        // Needs /atlassian-plugin.xml on the class path: getResource gives null otherwise, and
        // toString then throws NullPointerException.
        Document ownDescriptor = parse(getClass().getResource("/atlassian-plugin.xml").toString());
        load(ownDescriptor);
        load(parse(descriptorFile.toUri().toString()));

        // A key gives the text of the first bundle holding it among all plug-ins' i18n resources,
        // each opened in the requested locale, or else the key itself. Plug-ins are searched in
        // HashMap order, and getBundle throws MissingResourceException for a location it cannot
        // load.
        I18NBeanFactory i18NBeanFactory = requested -> key -> plugins.values().stream()
                .flatMap(plugin -> plugin.getResourceDescriptors().stream()
                        .filter(resource -> "i18n".equals(resource.getType()))
                        .map(resource -> ResourceBundle.getBundle(resource.getLocation(), requested, plugin.getClassLoader())))
                .filter(bundle -> bundle.containsKey(key))
                .map(bundle -> bundle.getString(key))
                .findFirst()
                .orElse(key);
        // Ignores the context; an unknown location or section gives an empty list.
        DynamicWebInterfaceManager webInterfaceManager = new DynamicWebInterfaceManager() {
            @Override
            public List<ConfluenceWebSectionModuleDescriptor> getDisplayableSections(String location, Map<String, Object> context) {
                return sections.getOrDefault(location, List.of());
            }

            @Override
            public List<WebItemModuleDescriptor> getDisplayableItems(String section, Map<String, Object> context) {
                return items.getOrDefault(section, List.of());
            }
        };
        // Registered in the container under the key webContextFactory;
        // ContainerManager.getComponent gives null for a key never registered.
        ContainerManager.registerComponent("webContextFactory", new WebContextFactory());
        MockHttpServletRequest request = new MockHttpServletRequest();
        // A link URL starting with / gets this path in front, so /admin/x is shown as
        // /confluence/admin/x.
        request.setContextPath("/confluence");
        ServletContextThreadLocal.setRequest(request);

        JsonWrapperProvider jsonWrapperProvider = new JsonWrapperProvider();
        // Every user gets the constructor's locale.
        List<WebResourceDataProvider> components = List.of(
                new I18nClientDataProvider(plugins::get, user -> locale, i18NBeanFactory, jsonWrapperProvider),
                new AdminMenuDataProvider(new AdminMenuLoader(webInterfaceManager), jsonWrapperProvider));
        // Maps each data element of the own descriptor to the component whose class name equals
        // its class attribute; with none, orElseThrow throws NoSuchElementException.
        for (Element data : elements(ownDescriptor.getElementsByTagName("data"))) {
            dataProviders.put(data.getAttribute("key"), components.stream()
                    .filter(component -> component.getClass().getName().equals(data.getAttribute("class")))
                    .findFirst()
                    .orElseThrow());
        }
    }

    /** Prints what each data provider writes, one JSON a line. */
    public static void main(String[] args) throws Exception {
        // args[0] is the descriptor file and args[1] a language tag such as de; fewer arguments
        // throw ArrayIndexOutOfBoundsException.
        ConfluenceExample confluence = new ConfluenceExample(Path.of(args[0]), Locale.forLanguageTag(args[1]));
        // Buffered, so output appears only at the flush below; System.out is left open.
        PrintWriter out = new PrintWriter(System.out);
        for (WebResourceDataProvider dataProvider : confluence.dataProviders.values()) {
            dataProvider.get().write(out);
            out.println();
        }
        out.flush();
    }

    public WebResourceDataProvider dataProvider(String key) {
        return dataProviders.get(key);
    }

    /**
     * getElementsByTagName matches descendants at any depth, so nested resource, web-section and
     * web-item elements count as well.
     */
    private void load(Document descriptors) {
        for (Element plugin : elements(descriptors.getElementsByTagName("atlassian-plugin"))) {
            String pluginKey = plugin.getAttribute("key");
            // All plug-ins share this class's loader, so their bundles come from the example's
            // class path.
            plugins.put(pluginKey, new Plugin(elements(plugin.getElementsByTagName("resource")).stream()
                    .map(resource -> new ResourceDescriptor(resource.getAttribute("type"), resource.getAttribute("name"), resource.getAttribute("location")))
                    .toList(), getClass().getClassLoader()));
            for (Element section : elements(plugin.getElementsByTagName("web-section"))) {
                sections.computeIfAbsent(section.getAttribute("location"), location -> new ArrayList<>())
                        .add(new ConfluenceWebSectionModuleDescriptor(pluginKey, section.getAttribute("key"),
                                section.getAttribute("location"), webLabel(section, "label")));
            }
            for (Element item : elements(plugin.getElementsByTagName("web-item"))) {
                Map<String, String> params = new HashMap<>();
                elements(item.getElementsByTagName("param")).forEach(param -> params.put(param.getAttribute("name"), param.getAttribute("value")));
                // Only the first link descendant counts, with its linkId as id and its text as
                // URL; without one the item's link is null.
                Element link = (Element) item.getElementsByTagName("link").item(0);
                items.computeIfAbsent(item.getAttribute("section"), section -> new ArrayList<>())
                        .add(new ConfluenceWebItemModuleDescriptor(pluginKey,
                                link == null ? null : new ConfluenceWebLink(link.getAttribute("linkId"), link.getTextContent()),
                                webLabel(item, "label"), webLabel(item, "tooltip"), text(item, "styleClass"), params));
            }
        }
    }

    private static Document parse(String uri) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(uri);
    }

    private static List<Element> elements(NodeList nodes) {
        // The casts hold because every list passed in comes from getElementsByTagName, which
        // returns only elements.
        return IntStream.range(0, nodes.getLength()).mapToObj(index -> (Element) nodes.item(index)).toList();
    }

    /** null where the element has no such tag */
    private static WebLabel webLabel(Element element, String tag) {
        String text = text(element, tag);
        return text == null ? null : new WebLabel(text);
    }

    private static String text(Element element, String tag) {
        NodeList nodes = element.getElementsByTagName(tag);
        // The first matching descendant at any depth, with the text of all nodes below it joined;
        // null when there is none.
        return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent();
    }
}
